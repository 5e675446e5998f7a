package com.zensalor.tv;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int accent = 2131099673;
    public static int accent_dim = 2131099674;
    public static int bg_deep = 2131099683;
    public static int brand_red = 2131099684;
    public static int card_live_start = 2131099695;
    public static int dialog_bg = 2131099696;
    public static int focus_stroke = 2131099710;
    public static int glass_border_soft = 2131099713;
    public static int glass_fill = 2131099714;
    public static int glass_fill_focused = 2131099715;
    public static int glass_fill_strong = 2131099716;
    public static int gradient_end = 2131099717;
    public static int gradient_start = 2131099718;
    public static int ic_launcher_background = 2131099721;
    public static int scrim = 2131099746;
    public static int text_muted = 2131099757;
    public static int text_primary = 2131099758;
    public static int text_secondary = 2131099759;
  }

  public static final class dimen {
    private dimen() {}

    public static int channel_tile = 2131165265;
    public static int home_card_gap = 2131165320;
    public static int home_card_height = 2131165321;
    public static int home_card_width = 2131165322;
    public static int poster_gap = 2131165341;
    public static int poster_height = 2131165342;
    public static int poster_width = 2131165343;
    public static int screen_margin_h = 2131165344;
    public static int screen_margin_v = 2131165345;
    public static int text_body = 2131165346;
    public static int text_small = 2131165347;
    public static int title_brand = 2131165348;
    public static int title_card = 2131165349;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_banner = 2131230799;
    public static int bg_channel_banner = 2131230800;
    public static int bg_channel_menu = 2131230801;
    public static int bg_gradient = 2131230802;
    public static int bg_number_badge = 2131230803;
    public static int bg_number_input = 2131230804;
    public static int bg_player_scrim = 2131230805;
    public static int header_logo = 2131230895;
    public static int ic_live_tv = 2131230902;
    public static int ic_movies = 2131230903;
    public static int ic_pause = 2131230904;
    public static int ic_play = 2131230905;
    public static int ic_poster_placeholder = 2131230906;
    public static int ic_profile = 2131230907;
    public static int ic_search = 2131230908;
    public static int ic_series = 2131230909;
    public static int ic_settings = 2131230910;
    public static int ic_skip_next = 2131230911;
    public static int ic_skip_prev = 2131230912;
    public static int ic_timeshift = 2131230913;
    public static int ic_tv_placeholder = 2131230914;
    public static int ic_weather = 2131230915;
    public static int selector_button = 2131230929;
    public static int selector_button_danger = 2131230930;
    public static int selector_card = 2131230931;
    public static int selector_card_live = 2131230932;
    public static int selector_chip = 2131230933;
    public static int selector_circle = 2131230934;
    public static int selector_menu_row = 2131230935;
    public static int selector_poster = 2131230936;
    public static int selector_scrubber = 2131230937;
    public static int selector_tile = 2131230938;
    public static int shape_button = 2131230939;
    public static int shape_button_danger = 2131230940;
    public static int shape_button_danger_focus = 2131230941;
    public static int shape_button_focus = 2131230942;
    public static int shape_card = 2131230943;
    public static int shape_card_focus = 2131230944;
    public static int shape_card_live = 2131230945;
    public static int shape_chip = 2131230946;
    public static int shape_chip_focus = 2131230947;
    public static int shape_chip_selected = 2131230948;
    public static int shape_circle = 2131230949;
    public static int shape_dialog_card = 2131230950;
    public static int shape_input = 2131230951;
    public static int shape_menu_row_focus = 2131230952;
    public static int shape_pill = 2131230953;
    public static int shape_poster = 2131230954;
    public static int shape_poster_focus = 2131230955;
    public static int shape_tile = 2131230956;
    public static int shape_tile_focus = 2131230957;
  }

  public static final class id {
    private id() {}

    public static int backdrop = 2131361876;
    public static int bottomBar = 2131361885;
    public static int brand = 2131361890;
    public static int btnContinue = 2131361891;
    public static int btnLogin = 2131361892;
    public static int btnLogout = 2131361893;
    public static int btnNext = 2131361894;
    public static int btnNextEpisode = 2131361895;
    public static int btnPlayPause = 2131361896;
    public static int btnPrev = 2131361897;
    public static int btnProfile = 2131361898;
    public static int btnSearch = 2131361899;
    public static int buffering = 2131361900;
    public static int buttonRow = 2131361902;
    public static int cardLive = 2131361905;
    public static int cardMovies = 2131361906;
    public static int cardSeries = 2131361907;
    public static int cardsRow = 2131361908;
    public static int categories = 2131361910;
    public static int channelBanner = 2131361916;
    public static int channelList = 2131361917;
    public static int channelMenu = 2131361918;
    public static int channels = 2131361919;
    public static int chip = 2131361922;
    public static int clock = 2131361924;
    public static int dateText = 2131361937;
    public static int empty = 2131361965;
    public static int episodes = 2131361967;
    public static int error = 2131361968;
    public static int grid = 2131362032;
    public static int inPass = 2131362049;
    public static int inUser = 2131362050;
    public static int libraries = 2131362062;
    public static int liveCount = 2131362068;
    public static int liveTitle = 2131362069;
    public static int liveUpdated = 2131362070;
    public static int logo = 2131362071;
    public static int meta = 2131362075;
    public static int moviesCount = 2131362078;
    public static int moviesUpdated = 2131362079;
    public static int name = 2131362081;
    public static int number = 2131362092;
    public static int numberInput = 2131362093;
    public static int overview = 2131362099;
    public static int path = 2131362104;
    public static int playLabel = 2131362107;
    public static int playRow = 2131362108;
    public static int player = 2131362109;
    public static int poster = 2131362113;
    public static int progress = 2131362114;
    public static int query = 2131362117;
    public static int scrubber = 2131362131;
    public static int seasons = 2131362142;
    public static int seriesCount = 2131362144;
    public static int seriesUpdated = 2131362145;
    public static int status = 2131362173;
    public static int thumb = 2131362198;
    public static int timeCurrent = 2131362200;
    public static int timeTotal = 2131362201;
    public static int title = 2131362202;
    public static int trace = 2131362208;
    public static int username = 2131362216;
    public static int vodControls = 2131362227;
    public static int vodTitle = 2131362228;
    public static int years = 2131362237;
  }

  public static final class layout {
    private layout() {}

    public static int activity_catalog = 2131558428;
    public static int activity_crash = 2131558429;
    public static int activity_detail = 2131558430;
    public static int activity_home = 2131558431;
    public static int activity_live = 2131558432;
    public static int activity_login = 2131558433;
    public static int activity_player = 2131558434;
    public static int activity_search = 2131558435;
    public static int activity_splash = 2131558436;
    public static int dialog_profile = 2131558438;
    public static int item_channel = 2131558451;
    public static int item_channel_menu = 2131558452;
    public static int item_chip = 2131558453;
    public static int item_episode = 2131558454;
    public static int item_poster = 2131558455;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;
    public static int ic_launcher_foreground = 2131623937;
    public static int ic_launcher_round = 2131623938;
  }

  public static final class string {
    private string() {}

    public static int all = 2131755035;
    public static int app_name = 2131755037;
    public static int channels_count = 2131755045;
    public static int connecting = 2131755046;
    public static int last_update = 2131755099;
    public static int live_tv = 2131755100;
    public static int loading = 2131755101;
    public static int login_button = 2131755102;
    public static int login_error = 2131755103;
    public static int login_hint_pass = 2131755104;
    public static int login_hint_user = 2131755105;
    public static int login_title = 2131755106;
    public static int logout = 2131755107;
    public static int movies = 2131755108;
    public static int movies_count = 2131755109;
    public static int next_episode = 2131755110;
    public static int no_content = 2131755111;
    public static int offline = 2131755112;
    public static int play = 2131755113;
    public static int prev_episode = 2131755114;
    public static int resume = 2131755115;
    public static int retry = 2131755116;
    public static int search = 2131755117;
    public static int search_hint = 2131755118;
    public static int search_no_results = 2131755120;
    public static int search_prompt = 2131755121;
    public static int series = 2131755122;
    public static int series_count = 2131755123;
    public static int settings = 2131755124;
    public static int signed_in_as = 2131755125;
    public static int signing_in = 2131755126;
    public static int timeshift = 2131755128;
    public static int up_next = 2131755129;
  }

  public static final class style {
    private style() {}

    public static int CardSub = 2131820705;
    public static int CardTitle = 2131820706;
    public static int Theme_Zensalor = 2131820844;
    public static int Theme_Zensalor_Splash = 2131820845;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2131951616;
  }
}
