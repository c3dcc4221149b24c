package com.welbelix.game.egg;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7f050021;
        public static int purple_200 = 0x7f0502e8;
        public static int purple_500 = 0x7f0502e9;
        public static int purple_700 = 0x7f0502ea;
        public static int teal_200 = 0x7f0502f7;
        public static int teal_700 = 0x7f0502f8;
        public static int white = 0x7f050345;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f0700a5;
        public static int ic_launcher_foreground = 0x7f0700a6;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;
    }

    public static final class raw {
        private raw() {}

        public static int apple = 0x7f0f0000;
        public static int bird = 0x7f0f0001;
        public static int bom = 0x7f0f0002;
        public static int clear = 0x7f0f0003;
        public static int fd = 0x7f0f0004;
        public static int fly = 0x7f0f0005;
        public static int jump = 0x7f0f0006;
        public static int lv_five = 0x7f0f0007;
        public static int lv_four = 0x7f0f0008;
        public static int lv_one = 0x7f0f0009;
        public static int lv_thr = 0x7f0f000a;
        public static int lv_two = 0x7f0f000b;
        public static int ok = 0x7f0f000c;
        public static int ok2 = 0x7f0f000d;
        public static int over = 0x7f0f000e;
        public static int spider = 0x7f0f000f;
        public static int ss = 0x7f0f0010;
        public static int start = 0x7f0f0011;
        public static int stone = 0x7f0f0012;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f10001c;
    }

    public static final class style {
        private style() {}

        public static int Theme_Egg = 0x7f11023b;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f130000;
        public static int bd_file_paths = 0x7f130001;
        public static int data_extraction_rules = 0x7f130002;
        public static int file_paths = 0x7f130003;
        public static int gdt_file_path = 0x7f130004;
        public static int mb_provider_paths = 0x7f130006;
        public static int network_config = 0x7f130007;
        public static int pangle_file_paths = 0x7f130008;
        public static int xiaomi_provider_paths = 0x7f130009;
    }
}
