package com.alretra.magicbirds;

public final class R {
    public static final class array {
        public static final int AutomaticModeBird=0x7f05000c;
        public static final int FastSpeedBird=0x7f050002;
        public static final int FastSpeedFog=0x7f050007;
        public static final int MagicModeBird=0x7f05000d;
        public static final int MediumSpeedBird=0x7f050003;
        public static final int MediumSpeedFog=0x7f050008;
        public static final int SlowSpeedBird=0x7f050004;
        public static final int SlowSpeedFog=0x7f050009;
        public static final int modeBird_names=0x7f05000a;
        public static final int modeBird_prefix=0x7f05000b;
        public static final int speedBird_names=0x7f050000;
        public static final int speedBird_prefix=0x7f050001;
        public static final int speedFog_names=0x7f050005;
        public static final int speedFog_prefix=0x7f050006;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bb_d=0x7f020000;
        public static final int bb_h=0x7f020001;
        public static final int bb_t=0x7f020002;
        public static final int bb_v=0x7f020003;
        public static final int bb_xdt=0x7f020004;
        public static final int bb_xlc=0x7f020005;
        public static final int chim=0x7f020006;
        public static final int co=0x7f020007;
        public static final int huongduong=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int m1=0x7f02000a;
        public static final int m2=0x7f02000b;
        public static final int m3=0x7f02000c;
        public static final int m4=0x7f02000d;
        public static final int nen=0x7f02000e;
        public static final int nenco0=0x7f02000f;
        public static final int nenco1=0x7f020010;
    }
    public static final class layout {
        public static final int ad_layout=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int chimwpsettings=0x7f060001;
        public static final int modeBird_summary=0x7f060005;
        public static final int modeBird_title=0x7f060004;
        public static final int settingsBalloons_summary=0x7f06000d;
        public static final int settingsBalloons_title=0x7f06000c;
        public static final int settingsBirds_summary=0x7f060003;
        public static final int settingsBirds_title=0x7f060002;
        public static final int settingsFogs_summary=0x7f060009;
        public static final int settingsFogs_title=0x7f060008;
        public static final int showBlueBalloons_summary=0x7f060019;
        public static final int showBlueBalloons_title=0x7f060018;
        public static final int showGreenBalloons_summary=0x7f060017;
        public static final int showGreenBalloons_title=0x7f060016;
        public static final int showPinkBalloons_summary=0x7f060011;
        public static final int showPinkBalloons_title=0x7f060010;
        public static final int showPurpleBalloons_summary=0x7f060013;
        public static final int showPurpleBalloons_title=0x7f060012;
        public static final int showRedBalloons_summary=0x7f06000f;
        public static final int showRedBalloons_title=0x7f06000e;
        public static final int showYellowBalloons_summary=0x7f060015;
        public static final int showYellowBalloons_title=0x7f060014;
        public static final int speedBird_summary=0x7f060007;
        public static final int speedBird_title=0x7f060006;
        public static final int speedFog_summary=0x7f06000b;
        public static final int speedFog_title=0x7f06000a;
    }
    public static final class xml {
        public static final int chimwallpaper=0x7f040000;
        public static final int chimwallpaper_settings=0x7f040001;
    }
}
