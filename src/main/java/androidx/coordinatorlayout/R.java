package androidx.coordinatorlayout;

public final class R {
    private R() {}

    public static final class attr {
        public static int coordinatorLayoutStyle = 0x7f03006e;
        public static int keylines = 0x7f0300ad;
        public static int layout_anchor = 0x7f0300b1;
        public static int layout_anchorGravity = 0x7f0300b2;
        public static int layout_behavior = 0x7f0300b3;
        public static int layout_dodgeInsetEdges = 0x7f0300b4;
        public static int layout_insetEdge = 0x7f0300b5;
        public static int layout_keyline = 0x7f0300b6;
        public static int statusBarBackground = 0x7f030105;

        private attr() {}
    }

    public static final class id {
        public static int bottom = 0x7f080046;
        public static int end = 0x7f080065;
        public static int left = 0x7f080085;
        public static int none = 0x7f080091;
        public static int right = 0x7f0800a4;
        public static int start = 0x7f0800c5;
        public static int top = 0x7f0800e1;

        private id() {}
    }

    public static final class style {
        public static int Widget_Support_CoordinatorLayout = 0x7f0f0174;

        private style() {}
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout = {0x7f0300ad, 0x7f030105};
        public static int[] CoordinatorLayout_Layout = {0x10100b3, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6};

        private styleable() {}
    }
}
