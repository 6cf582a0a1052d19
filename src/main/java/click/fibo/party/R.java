package click.fibo.party;

public final class R {
    private R() {}

    public static final class color {
        public static int app_background = 0x7f05001d;
        public static int ic_launcher_background = 0x7f05004c;

        private color() {}
    }

    public static final class drawable {
        public static int fibo_foreground = 0x7f070071;
        public static int fibo_icon = 0x7f070072;
        public static int fibo_monochrome = 0x7f070073;
        public static int fibo_monochrome_inset = 0x7f070074;
        public static int ic_launcher_background = 0x7f07007f;
        public static int ic_launcher_foreground = 0x7f070080;
        public static int splash = 0x7f070092;

        private drawable() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_foreground = 0x7f0c0001;
        public static int ic_launcher_round = 0x7f0c0002;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0e001c;
        public static int custom_url_scheme = 0x7f0e003a;
        public static int package_name = 0x7f0e0097;
        public static int title_activity_main = 0x7f0e00ab;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f0f0005;
        public static int AppTheme_NoActionBar = 0x7f0f0006;
        public static int AppTheme_NoActionBarLaunch = 0x7f0f0007;

        private style() {}
    }

    public static final class xml {
        public static int config = 0x7f110001;
        public static int file_paths = 0x7f110002;

        private xml() {}
    }
}
