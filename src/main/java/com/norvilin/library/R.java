package com.norvilin.library;

public final class R {

    public static final class attr {
        public static final int scalableType = 0x7f04020c;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 0x7f060057;
        public static final int colorPrimary = 0x7f060058;
        public static final int colorPrimaryDark = 0x7f060059;

        private color() {
        }
    }

    public static final class id {
        public static final int none = 0x7f090235;
        public static final int center = 0x7f0900bf;
        public static final int centerBottom = 0x7f0900c0;
        public static final int centerBottomCrop = 0x7f0900c1;
        public static final int centerCrop = 0x7f0900c2;
        public static final int centerInside = 0x7f0900c3;
        public static final int centerTop = 0x7f0900c4;
        public static final int centerTopCrop = 0x7f0900c5;
        public static final int endInside = 0x7f090138;
        public static final int fitCenter = 0x7f090149;
        public static final int fitEnd = 0x7f09014a;
        public static final int fitStart = 0x7f09014b;
        public static final int fitXY = 0x7f09014c;
        public static final int leftBottom = 0x7f0901cf;
        public static final int leftBottomCrop = 0x7f0901d0;
        public static final int leftCenter = 0x7f0901d1;
        public static final int leftCenterCrop = 0x7f0901d2;
        public static final int leftTop = 0x7f0901d3;
        public static final int leftTopCrop = 0x7f0901d4;
        public static final int rightBottom = 0x7f090294;
        public static final int rightBottomCrop = 0x7f090295;
        public static final int rightCenter = 0x7f090296;
        public static final int rightCenterCrop = 0x7f090297;
        public static final int rightTop = 0x7f090298;
        public static final int rightTopCrop = 0x7f090299;
        public static final int startInside = 0x7f09032c;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_round = 0x7f0d0001;

        private mipmap() {
        }
    }

    public static final class styleable {
        public static final int scaleStyle_scalableType = 0;
        public static final int[] scaleStyle = { 0x7f04020c };

        private styleable() {
        }
    }

    private R() {
    }
}
