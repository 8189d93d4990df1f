package obrenex.android.res;

public final class R {
    public static final class string {
        public static int PRODUCT_64_KEY = 2131886086;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082691;

        private xml() {
        }
    }

    public static final class style {
        public static int UnityThemeSelector_Transparent = 2131951943;

        private style() {
        }
    }

    private R() {
    }
}
