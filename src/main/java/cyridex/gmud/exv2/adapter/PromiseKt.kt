package cyridex.gmud.exv2.adapter
