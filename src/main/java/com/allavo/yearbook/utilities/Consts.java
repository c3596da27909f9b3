package com.allavo.yearbook.utilities;

import com.allavo.yearbook.R;

/**
 * Fixed values the screens read.
 */
public class Consts {

    /** Indexed by digit value. */
    public static final char[] PERSIAN_DIGITS = {'\u06F0', '\u06F1', '\u06F2', '\u06F3', '\u06F4',
            '\u06F5', '\u06F6', '\u06F7', '\u06F8', '\u06F9'};

    public static final char[] ENGLISH_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /** Saturday first: index 0 is Saturday and 6 Friday, the weekly holiday. */
    public static final String[] PERSIAN_DAY_NAME = {"شنبه", "یکشنبه", "دوشنبه", "سه\u200Cشنبه",
            "چهارشنبه", "پنجشنبه", "جمعه"};

    /** Month names, index month - 1. */
    public static final String[] FA_MONTH_NAME = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public static final String[] EN_MONTH_NAME = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    public static final String[] AR_MONTH_NAME = {"محرم", "صفر", "ربیع\u200Cالاول", "ربیع\u200Cالثانی",
            "جمادی\u200Cالاول", "جمادی\u200Cالثانی", "رجب", "شعبان", "رمضان", "شوال", "ذی\u200Cالقعده",
            "ذی\u200Cالحجه"};

    /**
     * Small icon of the date notification, indexed by the solar day of month 1..31; index 0 is
     * never a day and repeats day 1.
     */
    public static final int[] DaysIconNumber = {
            R.drawable.day_icon_1,
            R.drawable.day_icon_1,
            R.drawable.day_icon_2,
            R.drawable.day_icon_3,
            R.drawable.day_icon_4,
            R.drawable.day_icon_5,
            R.drawable.day_icon_6,
            R.drawable.day_icon_7,
            R.drawable.day_icon_8,
            R.drawable.day_icon_9,
            R.drawable.day_icon_10,
            R.drawable.day_icon_11,
            R.drawable.day_icon_12,
            R.drawable.day_icon_13,
            R.drawable.day_icon_14,
            R.drawable.day_icon_15,
            R.drawable.day_icon_16,
            R.drawable.day_icon_17,
            R.drawable.day_icon_18,
            R.drawable.day_icon_19,
            R.drawable.day_icon_20,
            R.drawable.day_icon_21,
            R.drawable.day_icon_22,
            R.drawable.day_icon_23,
            R.drawable.day_icon_24,
            R.drawable.day_icon_25,
            R.drawable.day_icon_26,
            R.drawable.day_icon_27,
            R.drawable.day_icon_28,
            R.drawable.day_icon_29,
            R.drawable.day_icon_30,
            R.drawable.day_icon_31
    };

    /** Index 0: default order, 1: by time (the stored sortStatus). */
    public static final CharSequence[] sort_items = {"پیش\u200Cفرض", "بر اساس ساعت"};

    /** Index 0: show the date notification, 1: don't (the stored notifiStatus). */
    public static final CharSequence[] notifi_items = {"نمایش داده شود", "نمایش داده نشود"};

    /**
     * Prayer-time methods in the settings dialog's order: Jafari, MWL, ISNA, Egypt, Makkah,
     * Karachi, Tehran.
     */
    public static final CharSequence[] oghat_type_items = {
            "شیعه اثنی\u200Cعشری، مؤسسه لوا، قم",
            "اتحادیه جهانی مسلمانان",
            "جامعه اسلامی آمریکای شمالی",
            "سازمان نقشه\u200Cبرداری مصر",
            "دانشگاه ام\u200Cالقری، مکه",
            "دانشگاه علوم اسلامی کراچی",
            "مؤسسه ژئوفیزیک دانشگاه تهران"};

    /** File extensions, lower case, with their leading dot as a file's type is stored. */
    public static final String[] IMAGE_FILE_FORMATS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static final String[] VIDEO_FILE_FORMATS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    public static final String[] AUDIO_FILE_FORMATS = {".mp3", ".wav", ".ogg", ".m4a", ".aac", ".amr", ".flac"};

    /**
     * The 16-byte IV of the backup cipher (AppEncryption). The original bytes can't be recovered
     * from the code, so these are fixed bytes of this build: backups written with other bytes
     * don't decrypt here.
     */
    public static final byte[] Eniv = {0x1F, 0x5A, 0x33, 0x7C, 0x08, 0x61, 0x4E, 0x12,
            0x2B, 0x70, 0x05, 0x3D, 0x66, 0x19, 0x47, 0x24};
}
