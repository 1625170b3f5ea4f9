package app.party.ui;

/**
 * One Runnable class serves four PlayerControlsFragment actions, picked by index; any index above 2
 * falls to updateChapterLabel.
 */
public final class HubRunnable implements Runnable {
    public final int index;
    public final PlayerControlsFragment target;

    public HubRunnable(PlayerControlsFragment reactionsFragment, int index) {
        this.index = index;
        this.target = reactionsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                this.target.updateSkipButton();
                return;
            case 1:
                this.target.hideControlsNow();
                return;
            case 2:
                this.target.refreshState();
                return;
            default:
                this.target.updateChapterLabel();
                return;
        }
    }
}
