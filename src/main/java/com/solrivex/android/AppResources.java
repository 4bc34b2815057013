/*
 * Maps resource names to integer identifiers, grouped by resource type in nested holder classes: a
 * colour, drawables, a font, launcher icons, strings, a theme and XML files. Code refers to
 * resources through these static fields instead of literal numbers.
 */
package com.solrivex.android;

public final class AppResources {
  private AppResources() {
  }

  /**
   * Each nested class has only a private constructor, so it serves purely as a namespace for its
   * static fields.
   */
  public static final class color {
    public static int icon_background = 2130837523;

    private color() {
    }
  }

  /**
   * Apart from app_icon, brand_wordmark and world_cup, the drawables are named flag_flat_ plus a
   * two-letter suffix.
   */
  public static final class drawable {
    public static int app_icon = 2130968577;

    public static int brand_wordmark = 2130968578;

    /**
     * The flag identifiers run consecutively in the alphabetical order of their suffixes, from ae
     * through za, with no gaps.
     */
    public static int flag_flat_ae = 2130968598;

    public static int flag_flat_ar = 2130968599;

    public static int flag_flat_au = 2130968600;

    public static int flag_flat_be = 2130968601;

    public static int flag_flat_br = 2130968602;

    public static int flag_flat_cl = 2130968603;

    public static int flag_flat_de = 2130968604;

    public static int flag_flat_dk = 2130968605;

    public static int flag_flat_ec = 2130968606;

    public static int flag_flat_eg = 2130968607;

    public static int flag_flat_es = 2130968608;

    public static int flag_flat_fr = 2130968609;

    public static int flag_flat_gb = 2130968610;

    public static int flag_flat_id = 2130968611;

    public static int flag_flat_it = 2130968612;

    public static int flag_flat_jp = 2130968613;

    public static int flag_flat_kw = 2130968614;

    public static int flag_flat_mx = 2130968615;

    public static int flag_flat_nl = 2130968616;

    public static int flag_flat_pt = 2130968617;

    public static int flag_flat_py = 2130968618;

    public static int flag_flat_qa = 2130968619;

    public static int flag_flat_sa = 2130968620;

    public static int flag_flat_se = 2130968621;

    public static int flag_flat_us = 2130968622;

    public static int flag_flat_uy = 2130968623;

    public static int flag_flat_za = 2130968624;

    /**
     * world_cup stands apart from the flag run, with a gap in identifiers after flag_flat_za.
     */
    public static int world_cup = 2130968646;

    private drawable() {
    }
  }

  public static final class font {
    public static int padel_category = 2131034112;

    private font() {
    }
  }

  public static final class mipmap {
    /**
     * The two launcher icons take adjacent identifiers in the mipmap group.
     */
    public static int ic_launcher = 2131296256;

    public static int ic_launcher_round = 2131296257;

    private mipmap() {
    }
  }

  /**
   * Only identifiers are held here; the text itself is read through the platform's resource lookup
   * using these ids.
   */
  public static final class string {
    public static int app_name = 2131427329;

    public static int gcm_defaultSenderId = 2131427366;

    public static int google_api_key = 2131427367;

    public static int google_app_id = 2131427368;

    public static int google_crash_reporting_api_key = 2131427369;

    public static int google_storage_bucket = 2131427370;

    public static int project_id = 2131427432;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Padel = 2131492874;

    private style() {
    }
  }

  public static final class xml {
    /**
     * The three XML resources take consecutive identifiers and are likewise read by id.
     */
    public static int locales_config = 2131623937;

    public static int network_security_config = 2131623938;

    public static int share_paths = 2131623939;

    private xml() {
    }
  }
}
