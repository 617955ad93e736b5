package cyridex.gmud.exv2.battle
