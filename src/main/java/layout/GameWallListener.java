package layout;

/**
 * What the game wall's tiles ask of the wall: the no-connection and reward dialogs.
 */
public interface GameWallListener {
    void showNoInternetDialog();

    void showRewardDialog();
}
