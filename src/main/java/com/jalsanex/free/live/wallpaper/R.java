package com.jalsanex.free.live.wallpaper;

public final class R {
    public static final class array {
        public static final int background_image_names=0x7f050006;
        public static final int background_image_values=0x7f050007;
        public static final int intensity_names=0x7f050008;
        public static final int intensity_values=0x7f050009;
        public static final int object_image_names=0x7f050004;
        public static final int object_image_values=0x7f050005;
        public static final int size_names=0x7f050000;
        public static final int size_values=0x7f050001;
        public static final int speed_names=0x7f050002;
        public static final int speed_values=0x7f050003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int object=0x7f020002;
        public static final int thumbnail=0x7f020003;
    }
    public static final class id {
        public static final int button_exit=0x7f070003;
        public static final int button_market=0x7f070002;
        public static final int button_ok=0x7f070001;
        public static final int imgView=0x7f070004;
        public static final int txt1=0x7f070000;
        public static final int txt2=0x7f070005;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int background_images=0x7f06000c;
        public static final int configure_object=0x7f060014;
        public static final int description=0x7f060002;
        public static final int live_wallpaper_description=0x7f060016;
        public static final int load_background=0x7f06000b;
        public static final int load_falling_object=0x7f06000a;
        public static final int object_images=0x7f06000d;
        public static final int object_preferences=0x7f060009;
        public static final int preference_intensity=0x7f06000f;
        public static final int preference_intensiy_summary=0x7f06000e;
        public static final int preference_market=0x7f060015;
        public static final int preference_size=0x7f060003;
        public static final int preference_speed=0x7f060006;
        public static final int preference_touch=0x7f060010;
        public static final int preference_touch_summary=0x7f060011;
        public static final int preference_touch_summaryoff=0x7f060012;
        public static final int preference_touch_summaryon=0x7f060013;
        public static final int settings_title=0x7f060001;
        public static final int size_summary=0x7f060005;
        public static final int size_title=0x7f060004;
        public static final int speed_summary=0x7f060008;
        public static final int speed_title=0x7f060007;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
