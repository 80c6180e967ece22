package com.zalvolin.android;

/** Automatically generated file. DO NOT MODIFY **/

public final class R {
    public static final class color {
        public static final int slide_left_bg=0x7f050000;
    }

    public static final class dimen {
        public static final int slide_left_width=0x7f060000;
    }

    public static final class id {
        public static final int mDrawerLayout=0x7f08011c; 
        public static final int mainContent=0x7f08011d;
        public static final int leftMenu=0x7f08011e; 
}

    public static final class layout {
        public static final int base_main=0x7f030047;
    }

    public static final class style {
		public static final int FW2_Custom_Dialog = 0x7f070000;
    }
}
