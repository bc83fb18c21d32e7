package com.alvalor.skyid;

/**
 * Resource ID definitions for the app's resources.
 */
public final class R {
    
    private R() {
        // Private constructor to prevent instantiation
    }
    
    /**
     * String resource IDs
     */
    public static final class string {
        private string() {
        }
        
        public static int app_name = 0x7f10001d;
        public static int capture_button = 0x7f10002d;
        public static int error_camera = 0x7f10004e;
        public static int error_location = 0x7f100050;
        public static int error_network = 0x7f100051;
        public static int analyzing = 0x7f10001b;
        public static int compass = 0x7f100046;
        public static int elevation = 0x7f10004c;
        public static int gps_accuracy = 0x7f100059;
        public static int calibrating_sensors = 0x7f100025;
        public static int try_again = 0x7f1000de;
        public static int google_maps_key = 0x7f100058;
    }
    
    /**
     * Color resource IDs
     */
    public static final class color {
        private color() {
        }
        
        public static int cosmos_black = 0x7f050043;
        public static int deep_space_blue = 0x7f050048;
        public static int cyber_green = 0x7f050044;
        public static int card_dark = 0x7f050032;
        public static int starlight_white = 0x7f050333;
        public static int orange = 0x7f050318;
        public static int hologram_blue = 0x7f050080;
        public static int error_red = 0x7f050075;
        
        public static int light_gray = 0x7f050081;
        public static int success_green = 0x7f050334;
        public static int warning_yellow = 0x7f050342;
        
        // Space theme colors
        public static int space_dark = 0x7f050330;
        public static int space_medium = 0x7f050332;
        public static int space_light = 0x7f050331;
        public static int nebula_dark = 0x7f050312;
        public static int darker_space_blue = 0x7f050047;
        
        // Accent colors
        public static int neon_green = 0x7f050313;
        public static int alien_green = 0x7f05001b;
        public static int plasma_green = 0x7f050319;
        public static int gold = 0x7f05007a;
        public static int silver_accent = 0x7f05032f;
        public static int observer_blue = 0x7f050316;
        public static int pulse_green = 0x7f050322;
        
        // Gradient colors
        public static int gradient_start = 0x7f05007d;
        public static int gradient_middle = 0x7f05007c;
        public static int gradient_end = 0x7f05007b;
        
        public static int muted_text = 0x7f050311;
        public static int rookie_gray = 0x7f050326;
        public static int matrix_green = 0x7f0502d6;
        public static int alien_green_dark = 0x7f05001c;
        public static int ufo_green = 0x7f05033e;
        public static int radioactive_green = 0x7f050323;
        public static int glow_green = 0x7f050079;
        
        // Scanner colors
        public static int scanner_overlay = 0x7f050328;
        public static int scanner_line = 0x7f050327;
        
        // Metallic and glass effect colors
        public static int chrome_highlight = 0x7f050037;
        public static int metallic_dark = 0x7f0502d7;
        public static int metallic_light = 0x7f0502d8;
        public static int metallic_medium = 0x7f0502d9;
        public static int glass_overlay = 0x7f050078;
        
        // Transparency helpers
        public static int semi_transparent_green = 0x7f05032e;
        public static int semi_transparent_black = 0x7f05032d;
        
        public static int white = 0x7f050343;
        public static int transparent = 0x7f05033d;
        public static int bottom_nav_color_selector = 0x7f050023;
        public static int dark_gray = 0x7f050045;
        public static int darker_card = 0x7f050046;
        public static int off_white = 0x7f050317;
        public static int warning_orange = 0x7f050341;
    }
    
    /**
     * Style resource IDs
     */
    public static final class style {
        private style() {
        }
        
        public static int Theme_IFOSkyIdentifier = 0x7f11022a;
        public static int Theme_IFOSkyIdentifier_Splash = 0x7f11022b;
    }
    
    /**
     * Drawable resource IDs
     */
    public static final class drawable {
        private drawable() {
        }
        
        public static int neon_card_background = 0x7f0700f6;
        public static int capture_button_background = 0x7f070084;
        public static int hologram_button = 0x7f0700a0;
        public static int ic_launcher_background = 0x7f0700ac;
        public static int ic_launcher_foreground = 0x7f0700ad;
        public static int stars_background = 0x7f070108;
        public static int ifo_fallback_icon = 0x7f0700b7;
        public static int ic_arrow_back = 0x7f0700a1;
        public static int scanner_background = 0x7f070106;
        public static int progress_bar_background = 0x7f070104;
        public static int rounded_warning_background = 0x7f070105;
        public static int ifo_logo_button = 0x7f0700b9;
        public static int ifo_coin_background = 0x7f0700b6;
        public static int loading_dot = 0x7f0700ba;
        public static int wallet_icon_background = 0x7f07010c;
        public static int anon_icon_background = 0x7f070079;
        public static int email_icon_background = 0x7f07009d;
        public static int ifo_logo = 0x7f0700b8;
        public static int sensor_overlay_background = 0x7f070107;
    }
    
    /**
     * Mipmap resource IDs
     */
    public static final class mipmap {
        private mipmap() {
        }
        
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
    }
    
    /**
     * Menu resource IDs
     */
    public static final class menu {
        private menu() {
        }
        
        public static int bottom_navigation_menu = 0x7f0d0000;
    }
    
    /**
     * XML resource IDs
     */
    public static final class xml {
        private xml() {
        }
        
        public static int data_extraction_rules = 0x7f130001;
        public static int backup_rules = 0x7f130000;
    }
    
    /**
     * Layout resource IDs
     */
    public static final class layout {
        private layout() {
        }
        
        public static int activity_main = 0x7f0b001c;
        public static int activity_wallet_setup = 0x7f0b0023;
        public static int activity_results = 0x7f0b001f;
        public static int activity_signin = 0x7f0b0020;
        public static int activity_splash = 0x7f0b0022;
        public static int activity_main_tab = 0x7f0b001d;
        public static int fragment_camera = 0x7f0b003a;
        public static int fragment_points_dashboard = 0x7f0b003b;
        public static int fragment_sky_map = 0x7f0b003c;
        public static int activity_points_dashboard = 0x7f0b001e;
        public static int activity_sky_map = 0x7f0b0021;
        public static int dialog_sky_filter = 0x7f0b0039;
        public static int item_point_history = 0x7f0b003f;
    }
    
    /**
     * View ID resource IDs
     */
    public static final class id {
        private id() {
        }
        
        // Main layout IDs
        public static int rootLayout = 0x7f0801de;
        
        public static int toolbar = 0x7f080251;
        public static int appTitle = 0x7f080057;
        public static int fragmentContainer = 0x7f0800fe;
        public static int bottomNavigation = 0x7f08006d;
        
        // Animation and background element IDs
        public static int progressBar = 0x7f0801c8;
        public static int starsBackground = 0x7f08021c;
        
        // Sign-in screen IDs
        public static int signInButton = 0x7f080203;

        public static int logoImage = 0x7f08013b;
        public static int logoGlow = 0x7f08013a;
        public static int mainTitle = 0x7f08013e;
        public static int subtitle = 0x7f080227;
        public static int authOptionsContainer = 0x7f08005c;
        public static int skipForNowButton = 0x7f080206;
        public static int dot1 = 0x7f0800cd;
        public static int dot2 = 0x7f0800ce;
        public static int dot3 = 0x7f0800cf;
        public static int footer = 0x7f0800fc;
        
        // Camera IDs
        public static int sensorOverlay = 0x7f0801fb;
        public static int compassText = 0x7f08009b;
        public static int directionText = 0x7f0800c7;
        public static int elevationText = 0x7f0800e1;
        public static int gpsAccuracyText = 0x7f080106;
        public static int locationText = 0x7f080138;
        public static int controlsContainer = 0x7f0800aa;
        public static int scanQrButton = 0x7f0801e7;
        public static int captureButton = 0x7f08007c;
        public static int galleryButton = 0x7f080102;
        public static int loadingOverlay = 0x7f080136;
        public static int previewView = 0x7f0801c7;
        public static int loadingDots = 0x7f080135;
        
        // Wallet setup IDs
        public static int backButton = 0x7f080062;
        public static int walletInputLayout = 0x7f080277;
        public static int walletInput = 0x7f080276;
        public static int connectWalletButton = 0x7f0800a2;
        public static int walletStatusText = 0x7f080279;
        public static int walletInfoLayout = 0x7f080275;
        public static int walletAddressText = 0x7f080274;
        public static int manageWalletButton = 0x7f08013f;
        public static int walletAddressEditText = 0x7f080273;
        public static int walletInputSection = 0x7f080278;
        
        // Results IDs
        public static int textContainer = 0x7f08023b;
        public static int timestampText = 0x7f08024b;
        public static int objectTitle = 0x7f080198;
        public static int objectDescription = 0x7f080197;
        public static int confidenceText = 0x7f0800a0;
        public static int confidenceBar = 0x7f08009f;
        public static int errorText = 0x7f0800e7;
        public static int actionButtons = 0x7f080030;
        public static int tryAgainButton = 0x7f080260;
        public static int cancelButton = 0x7f08007a;
        public static int dateText = 0x7f0800b7;
        public static int reasoningSection = 0x7f0801d2;
        public static int reasoningText = 0x7f0801d3;
        public static int reasoningToggle = 0x7f0801d4;
        public static int technicalCard = 0x7f080237;
        public static int trajectoryText = 0x7f080257;

        // Sky map IDs
        public static int mapFragment = 0x7f080140;
        public static int objectCountText = 0x7f080196;
        public static int objectTypesText = 0x7f080199;
        public static int myLocationButton = 0x7f08017e;
        public static int filterButton = 0x7f0800f3;
        public static int refreshButton = 0x7f0801d6;
        public static int toggleUpdatesButton = 0x7f080250;

        // Sky filter dialog IDs
        public static int checkboxStars = 0x7f08008f;
        public static int checkboxPlanets = 0x7f08008c;
        public static int checkboxMoon = 0x7f08008b;
        public static int checkboxSun = 0x7f080090;
        public static int checkboxISS = 0x7f080089;
        public static int checkboxStarlink = 0x7f08008e;
        public static int checkboxSatellites = 0x7f08008d;
        public static int checkboxAircraft = 0x7f080087;
        public static int checkboxMeteors = 0x7f08008a;
        public static int checkboxDebris = 0x7f080088;
        public static int checkboxUnknown = 0x7f080091;
        public static int applyButton = 0x7f080058;

        // Points dashboard IDs
        public static int dashboardScrollView = 0x7f0800b6;
        public static int totalPointsText = 0x7f080254;
        public static int currentRankText = 0x7f0800af;
        public static int rankProgressBar = 0x7f0801d0;
        public static int pointsToNextRankText = 0x7f0801c0;
        public static int totalSubmissionsText = 0x7f080255;
        public static int averageQualityText = 0x7f080061;
        public static int bestSubmissionText = 0x7f080069;
        public static int currentStreakText = 0x7f0800b1;
        public static int viewPointsButton = 0x7f080269;
        public static int viewAchievementsButton = 0x7f080267;
        public static int viewLeaderboardButton = 0x7f080268;
        public static int qualityScoreText = 0x7f0801cc;
        public static int pointsSection = 0x7f0801bf;
        public static int pointsTodayText = 0x7f0801c1;
        public static int pointsWeekText = 0x7f0801c2;
        public static int pointsMonthText = 0x7f0801be;

        public static int pointBreakdownText = 0x7f0801bb;
        public static int shareButton = 0x7f0801fc;

        // Point history IDs
        public static int pointHistoryRecyclerView = 0x7f0801bc;
        public static int historyEmptyState = 0x7f080111;

        // Point history item IDs
        public static int pointsEarnedText = 0x7f0801bd;
        public static int qualityProgressBar = 0x7f0801cb;
        public static int qualityTierIndicator = 0x7f0801cd;
        public static int qualityTierText = 0x7f0801ce;
        public static int multiplierText = 0x7f08017c;
        public static int basePointsText = 0x7f080064;
        public static int bonusPointsText = 0x7f08006b;
        public static int matchIdText = 0x7f080143;
        
        public static int resultCard = 0x7f0801d8;

        // Bottom navigation items
        public static int nav_camera = 0x7f08017f;
        public static int nav_sky_map = 0x7f080183;
        public static int nav_points = 0x7f080182;

        // Splash screen IDs
        public static int logoContainer = 0x7f080139;

        public static int anonymousCard = 0x7f080054;
    }
}
