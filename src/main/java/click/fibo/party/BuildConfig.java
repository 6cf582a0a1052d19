package click.fibo.party;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "click.fibo.party.player";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "player";
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "0.1.68-player-test";
    public static final boolean INTERNAL_ENTITLEMENTS = false;
    public static final boolean PLAYER_ONLY = true;
}
