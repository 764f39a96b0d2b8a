/*
 * A modal popup that shows a spinner, a description of the key and a cancel button while it
 * requests a spawn for that key. The request starts either from a delayed task after activation or
 * from init once the registry is open, and the requested flag keeps it to a single request.
 * Success, error, the cancel button and Escape all lead to finish. finish removes the popup from
 * its canvas and passes CONFIRMED or CANCELLED to every listener.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public final class LoginPopup extends AbstractFeature {
    private AnimatedPanel menu;
    private Key key;
    private List listeners = new LinkedList();
    private Button2 cancelButton;
    private boolean requested;

    public LoginPopup(AnimatedPanel menu, Key key) {
        this.menu = menu;
        this.key = key;
    }

    public void addListener(ScreenAction listener) {
        this.listeners.add(listener);
    }

    private void finish(ScreenEvent kind) {
        this.canvas.dropBlock(this);
        for (Iterator it = this.listeners.iterator(); it.hasNext();) {
            ((ScreenAction) it.next()).onAction(kind);
        }
    }

    @Override
    public void onActivate() {
        this.cancelButton = new Button2("", new Listener() {
            public void handle(Component source) {
                LoginPopup.this.finish(ScreenEvent.CANCELLED);
            }
        });
        ContainerNode content = new ContainerNode(new BoxLayout(Direction.VERTICAL, 0.2F));
        content.addChild(new ThemedControl(UiLayer.RING, 1.0F, 1.0F), Anchor.CENTER);
        content.addChild(new TextLabel(Registry.instance.describe(this.key)), Anchor.CENTER);
        content.addChild(this.cancelButton, Anchor.END);
        this.add(LayoutFactory.wrapInFrame(content));
        // Starts the registry's owner if it has not started yet. A failure is only printed, and
        // the delayed login is still scheduled.
        if (!Registry.instance.owner.started) {
            try {
                Registry.instance.owner.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Schedules a login with TaskScheduler after a delay of 10. If init already logged in, the
        // requested flag makes this a no-op.
        TaskScheduler.scheduleAfter(new Runnable() {
            public void run() {
                LoginPopup.this.login();
            }
        }, 10);
    }

    @Override
    public void recomputeBounds() {
        this.setChild(this.cancelButton);
    }

    @Override
    public boolean navigateByKey(Component source, int key, char character) {
        if (key == Keyboard.KEY_ESCAPE) {
            this.finish(ScreenEvent.CANCELLED);
        }
        // Returns true for every key, not only Escape.
        return true;
    }

    @Override
    public void init() {
        super.init();
        if (Registry.instance.isOpen()) {
            this.login();
        }
    }

    private void login() {
        // Both init and the delayed task call this, so it returns early once a request has been
        // sent or the popup has finished.
        if (this.requested || this.isFinished()) {
            return;
        }
        this.requested = true;
        ((NetworkSession) Registry.instance).requestSpawn(this.key, new Callback2() {
            public void onEvent(Object o, KeyCodes error) {
                // On error, this shows the error's name from keyNames as a panel tile on the
                // menu's canvas, then cancels.
                LoginPopup.this.menu.canvas.createTile(UiLayer.PANEL, (String) PlatformConfig.keyNames.get(error));
                LoginPopup.this.finish(ScreenEvent.CANCELLED);
            }

            public void onResult(Object o) {
                LoginPopup.this.finish(ScreenEvent.CONFIRMED);
            }
        });
    }
}
