/*
 * Builds a one-line notice in a bottom window once, at construction, from the player's fame and
 * the current bounty state. After that it only repaints over the parent screen until a click or
 * cancel returns to the root screen.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.data.IngameData;
import cyridex.gmud.exv2.ui.core.DialogScreen;

public class SignScreen extends DialogScreen {
    public SignScreen() {
        super();
        String text;
        // Below 128 fame the notice names the player. Otherwise it names the hunted NPC and its
        // map while a hunt is on, or shows a fixed message when none is.
        if (Gmud.mc.getFame() < 128) {
            text = "悬赏通缉嫌犯" + Gmud.mc.getName();
        } else {
            if (IngameData.INSTANCE.getHuntingBadman()) {
                text = "悬赏通缉嫌犯" + Gmud.getNpc(IngameData.INSTANCE.getBadman()).getName() + "(出没于" + IngameData.INSTANCE.getBadmanPlace().getMap().getName() + ")";
            } else {
                text = "本镇治安良好";
            }
        }
        setBorder(new BottomWindow(text));
    }

    @Override
    protected void onClick(int x, int y) {
        getGame().popToRootScreen();
    }

    @Override
    protected void onTouchDown(int x, int y) {

    }

    @Override
    protected void onTouchMove(int x, int y) {

    }

    @Override
    protected void onTouchUp(int x, int y) {

    }

    @Override
    public void onCancel() {
        getGame().popToRootScreen();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void present(float deltaTime) {
        getParentScreen().present(0f);
        getBorder().draw();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
