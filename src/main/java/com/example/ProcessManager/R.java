package com.example.ProcessManager;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
    	public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int app_icon=0x7f080002;
        public static final int linearLayout=0x7f080003;
        public static final int app_name=0x7f080004;
        public static final int textView=0x7f080005;
        public static final int pkg_name=0x7f080006;
        public static final int button=0x7f080007;
        public static final int checkBox=0x7f080008;
        public static final int progressBar=0x7f080009;
        public static final int imageView=0x7f08000a;
        public static final int textView2=0x7f08000b;
        public static final int textView3=0x7f08000c;
        public static final int button2=0x7f08000d;
        public static final int menu_settings=0x7f08000e;
		public static final int progressBar2=0x7f080001;
		public static final int fragmentContainer=0x7f080000;
    }
    public static final class layout {
        public static final int app_item=0x7f030002;
        public static final int notify=0x7f030004;
		public static final int activity_fragment=0x7f030001;
		public static final int mprogressbar=0x7f030003;
		public static final int activity_finish_myself=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
    }

}
