/*
 * Supplies a fixed catalogue of selectable timezones and formats epoch-millisecond timestamps in a
 * chosen zone. The static initializer fills TIMEZONES once at class load with one
 * insertion-ordered map per continent, each mapping a display label to a ZoneId string, so
 * iteration order follows the put calls. labelForZone searches that catalogue in reverse, from
 * zone string to label. The three format methods differ only in pattern and all go through
 * toZoned, which turns an unparseable zone string into America/New_York instead of throwing.
 */
package com.welderen.managers;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides timezone data and formatting utilities.
 */
public class TimeUtil {

    // ── Timezone continents ───────────────────────────────────────────────────

    public enum Continent {
        /**
         * Declaration order here matches the order continents are put into TIMEZONES; label is the
         * readable name and emoji the globe glyph, both fixed by the constructor.
         */
        NORTH_AMERICA("North America", "🌎"),
        SOUTH_AMERICA("South America", "🌎"),
        EUROPE("Europe", "🌍"),
        MIDDLE_EAST("Middle East", "🌍"),
        AFRICA("Africa", "🌍"),
        ASIA("Asia", "🌏"),
        OCEANIA("Australia & Oceania", "🌏");

        public final String label;
        public final String emoji;
        Continent(String label, String emoji) { this.label = label; this.emoji = emoji; }
    }

    /** Map of continent -> (display label -> ZoneId string) */
    public static final Map<Continent, LinkedHashMap<String, String>> TIMEZONES = new LinkedHashMap<>();

    static {
        // North America
        LinkedHashMap<String, String> na = new LinkedHashMap<>();
        // Each label reads abbreviation, UTC offset, then place; the offset is literal text and is
        // not derived from the zone, so it stays the same when the zone observes daylight saving.
        // Labels must be unique within a map: putting an existing label again would replace its
        // ZoneId while keeping its original position.
        na.put("NST (UTC-3:30) Canada (Newfoundland)", "America/St_Johns");
        na.put("AST (UTC-4) Canada (Atlantic)", "America/Halifax");
        na.put("EST (UTC-5) Canada (East)", "America/Toronto");
        na.put("CST (UTC-6) Canada (Central)", "America/Winnipeg");
        na.put("MST (UTC-7) Canada (Mountain)", "America/Edmonton");
        na.put("PST (UTC-8) Canada (West)", "America/Vancouver");
        // America/New_York is also the fallback in toZoned and the starting timezone
        // PlayerDataManager gives players with no stored row, so labelForZone turns that default
        // into this label.
        na.put("EST (UTC-5) United States (East)", "America/New_York");
        na.put("CST (UTC-6) United States (Central)", "America/Chicago");
        na.put("MST (UTC-7) United States (Mountain)", "America/Denver");
        na.put("MST (UTC-7) United States (Arizona)", "America/Phoenix");
        na.put("PST (UTC-8) United States (West)", "America/Los_Angeles");
        na.put("AKT (UTC-9) United States (Alaska)", "America/Anchorage");
        na.put("HST (UTC-10) United States (Hawaii)", "Pacific/Honolulu");
        na.put("CST (UTC-6) Mexico (Central)", "America/Mexico_City");
        na.put("MST (UTC-7) Mexico (Northwest)", "America/Chihuahua");
        na.put("PST (UTC-8) Mexico (Pacific)", "America/Tijuana");
        na.put("CST (UTC-6) Guatemala", "America/Guatemala");
        na.put("CST (UTC-6) Belize", "America/Belize");
        na.put("CST (UTC-6) Honduras", "America/Tegucigalpa");
        na.put("CST (UTC-6) El Salvador", "America/El_Salvador");
        na.put("CST (UTC-6) Nicaragua", "America/Managua");
        na.put("CST (UTC-6) Costa Rica", "America/Costa_Rica");
        na.put("EST (UTC-5) Panama", "America/Panama");
        na.put("CST (UTC-5) Cuba", "America/Havana");
        na.put("EST (UTC-5) Jamaica", "America/Jamaica");
        na.put("EST (UTC-5) Haiti", "America/Port-au-Prince");
        na.put("AST (UTC-4) Dominican Republic", "America/Santo_Domingo");
        na.put("AST (UTC-4) Puerto Rico", "America/Puerto_Rico");
        na.put("AST (UTC-4) Trinidad & Tobago", "America/Port_of_Spain");
        na.put("AST (UTC-4) Barbados", "America/Barbados");
        // The map is registered only after all its entries are added; TIMEZONES keeps continents
        // in put order, North America first and Oceania last.
        TIMEZONES.put(Continent.NORTH_AMERICA, na);

        // South America
        LinkedHashMap<String, String> sa = new LinkedHashMap<>();
        // labelForZone scans continents in this registration order, so a ZoneId repeated in a
        // later group would never resolve to the later label.
        sa.put("VET (UTC-4) Venezuela", "America/Caracas");
        sa.put("COT (UTC-5) Colombia", "America/Bogota");
        sa.put("PET (UTC-5) Peru", "America/Lima");
        sa.put("ECT (UTC-5) Ecuador", "America/Guayaquil");
        sa.put("BOT (UTC-4) Bolivia", "America/La_Paz");
        sa.put("BRT (UTC-3) Brazil (East)", "America/Sao_Paulo");
        sa.put("AMT (UTC-4) Brazil (West)", "America/Manaus");
        sa.put("ACT (UTC-5) Brazil (Acre)", "America/Rio_Branco");
        // Deeper IDs such as this one are stored as full strings; labelForZone compares the whole
        // value, so another name for the same zone would not match.
        sa.put("ART (UTC-3) Argentina", "America/Argentina/Buenos_Aires");
        sa.put("CLT (UTC-3) Chile", "America/Santiago");
        sa.put("UYT (UTC-3) Uruguay", "America/Montevideo");
        sa.put("PYT (UTC-4) Paraguay", "America/Asuncion");
        sa.put("GYT (UTC-4) Guyana", "America/Guyana");
        sa.put("SRT (UTC-3) Suriname", "America/Paramaribo");
        sa.put("GFT (UTC-3) French Guiana", "America/Cayenne");
        sa.put("FKST (UTC-3) Falkland Islands", "Atlantic/Stanley");
        TIMEZONES.put(Continent.SOUTH_AMERICA, sa);

        // Europe
        LinkedHashMap<String, String> eu = new LinkedHashMap<>();
        // Grouping is by the continent shown to players, not by the ZoneId prefix: this group also
        // holds Atlantic/ and Asia/ zones such as Atlantic/Reykjavik and Asia/Nicosia.
        eu.put("GMT (UTC+0) United Kingdom", "Europe/London");
        eu.put("GMT (UTC+0) Ireland", "Europe/Dublin");
        eu.put("WET (UTC+0) Portugal", "Europe/Lisbon");
        eu.put("GMT (UTC+0) Iceland", "Atlantic/Reykjavik");
        eu.put("GMT (UTC+0) Faroe Islands", "Atlantic/Faroe");
        eu.put("CET (UTC+1) France", "Europe/Paris");
        eu.put("CET (UTC+1) Germany", "Europe/Berlin");
        eu.put("CET (UTC+1) Spain", "Europe/Madrid");
        eu.put("CET (UTC+1) Italy", "Europe/Rome");
        eu.put("CET (UTC+1) Netherlands", "Europe/Amsterdam");
        eu.put("CET (UTC+1) Belgium", "Europe/Brussels");
        eu.put("CET (UTC+1) Switzerland", "Europe/Zurich");
        eu.put("CET (UTC+1) Austria", "Europe/Vienna");
        eu.put("CET (UTC+1) Sweden", "Europe/Stockholm");
        eu.put("CET (UTC+1) Norway", "Europe/Oslo");
        eu.put("CET (UTC+1) Denmark", "Europe/Copenhagen");
        eu.put("CET (UTC+1) Poland", "Europe/Warsaw");
        eu.put("CET (UTC+1) Czech Republic", "Europe/Prague");
        eu.put("CET (UTC+1) Slovakia", "Europe/Bratislava");
        eu.put("CET (UTC+1) Hungary", "Europe/Budapest");
        eu.put("CET (UTC+1) Croatia", "Europe/Zagreb");
        eu.put("CET (UTC+1) Serbia", "Europe/Belgrade");
        eu.put("CET (UTC+1) Albania", "Europe/Tirane");
        eu.put("CET (UTC+1) North Macedonia", "Europe/Skopje");
        eu.put("CET (UTC+1) Bosnia", "Europe/Sarajevo");
        eu.put("CET (UTC+1) Montenegro", "Europe/Podgorica");
        eu.put("CET (UTC+1) Slovenia", "Europe/Ljubljana");
        eu.put("CET (UTC+1) Luxembourg", "Europe/Luxembourg");
        eu.put("CET (UTC+1) Malta", "Europe/Malta");
        eu.put("EET (UTC+2) Finland", "Europe/Helsinki");
        eu.put("EET (UTC+2) Greece", "Europe/Athens");
        eu.put("EET (UTC+2) Romania", "Europe/Bucharest");
        eu.put("EET (UTC+2) Bulgaria", "Europe/Sofia");
        eu.put("EET (UTC+2) Lithuania", "Europe/Vilnius");
        eu.put("EET (UTC+2) Latvia", "Europe/Riga");
        eu.put("EET (UTC+2) Estonia", "Europe/Tallinn");
        eu.put("EET (UTC+2) Ukraine", "Europe/Kyiv");
        eu.put("EET (UTC+2) Moldova", "Europe/Chisinau");
        eu.put("EET (UTC+2) Cyprus", "Asia/Nicosia");
        // Russia appears under three labels told apart by the city in parentheses; each maps to a
        // distinct ZoneId, so labelForZone returns one label per zone.
        eu.put("MSK (UTC+3) Russia", "Europe/Moscow");
        eu.put("SAMT (UTC+4) Russia (Samara)", "Europe/Samara");
        eu.put("YEKT (UTC+5) Russia (Yekaterinburg)", "Asia/Yekaterinburg");
        eu.put("TRT (UTC+3) Turkey", "Europe/Istanbul");
        eu.put("FET (UTC+3) Belarus", "Europe/Minsk");
        TIMEZONES.put(Continent.EUROPE, eu);

        // Middle East
        LinkedHashMap<String, String> me = new LinkedHashMap<>();
        // Several labels here share the AST abbreviation also used in North America; lookups key
        // on the whole label string, so the shared prefix causes no collision.
        me.put("AST (UTC+3) Saudi Arabia", "Asia/Riyadh");
        me.put("AST (UTC+3) Kuwait", "Asia/Kuwait");
        me.put("AST (UTC+3) Qatar", "Asia/Qatar");
        me.put("AST (UTC+3) Bahrain", "Asia/Bahrain");
        me.put("AST (UTC+3) Iraq", "Asia/Baghdad");
        me.put("AST (UTC+3) Yemen", "Asia/Aden");
        me.put("AST (UTC+3) Syria", "Asia/Damascus");
        me.put("AST (UTC+3) Jordan", "Asia/Amman");
        me.put("AST (UTC+3) Lebanon", "Asia/Beirut");
        me.put("GST (UTC+4) United Arab Emirates", "Asia/Dubai");
        me.put("GST (UTC+4) Oman", "Asia/Muscat");
        me.put("IRST (UTC+3:30) Iran", "Asia/Tehran");
        me.put("AZT (UTC+4) Azerbaijan", "Asia/Baku");
        me.put("GET (UTC+4) Georgia", "Asia/Tbilisi");
        me.put("AMT (UTC+4) Armenia", "Asia/Yerevan");
        me.put("AFT (UTC+4:30) Afghanistan", "Asia/Kabul");
        TIMEZONES.put(Continent.MIDDLE_EAST, me);

        // Africa
        LinkedHashMap<String, String> af = new LinkedHashMap<>();
        // Africa's map also contains Indian/Antananarivo for Madagascar, again placing a zone by
        // displayed continent rather than by its region prefix.
        af.put("EET (UTC+2) Egypt", "Africa/Cairo");
        af.put("EET (UTC+2) Libya", "Africa/Tripoli");
        af.put("CET (UTC+1) Tunisia", "Africa/Tunis");
        af.put("WET (UTC+1) Morocco", "Africa/Casablanca");
        af.put("GMT (UTC+0) Algeria", "Africa/Algiers");
        af.put("GMT (UTC+0) Mauritania", "Africa/Nouakchott");
        af.put("GMT (UTC+0) Senegal", "Africa/Dakar");
        af.put("GMT (UTC+0) Mali", "Africa/Bamako");
        af.put("GMT (UTC+0) Gambia", "Africa/Banjul");
        af.put("GMT (UTC+0) Guinea", "Africa/Conakry");
        af.put("GMT (UTC+0) Sierra Leone", "Africa/Freetown");
        af.put("GMT (UTC+0) Liberia", "Africa/Monrovia");
        af.put("GMT (UTC+0) Ghana", "Africa/Accra");
        af.put("WAT (UTC+1) Nigeria", "Africa/Lagos");
        af.put("WAT (UTC+1) Niger", "Africa/Niamey");
        af.put("WAT (UTC+1) Cameroon", "Africa/Douala");
        af.put("WAT (UTC+1) Chad", "Africa/Ndjamena");
        af.put("WAT (UTC+1) Benin", "Africa/Porto-Novo");
        af.put("WAT (UTC+1) Togo", "Africa/Lome");
        af.put("WAT (UTC+1) Ivory Coast", "Africa/Abidjan");
        af.put("WAT (UTC+1) Burkina Faso", "Africa/Ouagadougou");
        af.put("WAT (UTC+1) Congo (Brazzaville)", "Africa/Brazzaville");
        af.put("CAT (UTC+2) Congo (Kinshasa)", "Africa/Kinshasa");
        af.put("CAT (UTC+2) Angola", "Africa/Luanda");
        af.put("CAT (UTC+2) Zambia", "Africa/Lusaka");
        af.put("CAT (UTC+2) Zimbabwe", "Africa/Harare");
        af.put("CAT (UTC+2) Malawi", "Africa/Blantyre");
        af.put("CAT (UTC+2) Mozambique", "Africa/Maputo");
        af.put("CAT (UTC+2) Botswana", "Africa/Gaborone");
        af.put("CAT (UTC+2) Namibia", "Africa/Windhoek");
        af.put("CAT (UTC+2) South Africa", "Africa/Johannesburg");
        af.put("EAT (UTC+3) Kenya", "Africa/Nairobi");
        af.put("EAT (UTC+3) Ethiopia", "Africa/Addis_Ababa");
        af.put("EAT (UTC+3) Tanzania", "Africa/Dar_es_Salaam");
        af.put("EAT (UTC+3) Uganda", "Africa/Kampala");
        af.put("EAT (UTC+3) Somalia", "Africa/Mogadishu");
        af.put("EAT (UTC+3) Sudan", "Africa/Khartoum");
        af.put("EAT (UTC+3) South Sudan", "Africa/Juba");
        af.put("EAT (UTC+3) Rwanda", "Africa/Kigali");
        af.put("EAT (UTC+3) Burundi", "Africa/Bujumbura");
        af.put("EAT (UTC+3) Djibouti", "Africa/Djibouti");
        af.put("EAT (UTC+3) Eritrea", "Africa/Asmara");
        af.put("EAT (UTC+3) Madagascar", "Indian/Antananarivo");
        TIMEZONES.put(Continent.AFRICA, af);

        // Asia
        LinkedHashMap<String, String> as = new LinkedHashMap<>();
        // Half-hour and quarter-hour offsets such as India and Nepal appear only in label text;
        // actual conversion always uses the ZoneId rules in toZoned.
        as.put("UZT (UTC+5) Uzbekistan", "Asia/Tashkent");
        as.put("TJT (UTC+5) Tajikistan", "Asia/Dushanbe");
        as.put("TMT (UTC+5) Turkmenistan", "Asia/Ashgabat");
        as.put("KGT (UTC+6) Kyrgyzstan", "Asia/Bishkek");
        as.put("ALMT (UTC+6) Kazakhstan", "Asia/Almaty");
        as.put("PKT (UTC+5) Pakistan", "Asia/Karachi");
        as.put("IST (UTC+5:30) India", "Asia/Kolkata");
        as.put("NPT (UTC+5:45) Nepal", "Asia/Kathmandu");
        as.put("BST (UTC+6) Bangladesh", "Asia/Dhaka");
        as.put("BTT (UTC+6) Bhutan", "Asia/Thimphu");
        as.put("LKT (UTC+5:30) Sri Lanka", "Asia/Colombo");
        as.put("MMT (UTC+6:30) Myanmar", "Asia/Rangoon");
        as.put("ICT (UTC+7) Thailand", "Asia/Bangkok");
        as.put("ICT (UTC+7) Vietnam", "Asia/Ho_Chi_Minh");
        as.put("ICT (UTC+7) Laos", "Asia/Vientiane");
        as.put("ICT (UTC+7) Cambodia", "Asia/Phnom_Penh");
        as.put("WIB (UTC+7) Indonesia (West)", "Asia/Jakarta");
        as.put("WITA (UTC+8) Indonesia (Central)", "Asia/Makassar");
        as.put("WIT (UTC+9) Indonesia (East)", "Asia/Jayapura");
        as.put("SGT (UTC+8) Singapore", "Asia/Singapore");
        as.put("MYT (UTC+8) Malaysia", "Asia/Kuala_Lumpur");
        as.put("BNT (UTC+8) Brunei", "Asia/Brunei");
        as.put("PHT (UTC+8) Philippines", "Asia/Manila");
        as.put("CST (UTC+8) China", "Asia/Shanghai");
        as.put("HKT (UTC+8) Hong Kong", "Asia/Hong_Kong");
        as.put("CST (UTC+8) Taiwan", "Asia/Taipei");
        as.put("ULAT (UTC+8) Mongolia", "Asia/Ulaanbaatar");
        as.put("KST (UTC+9) South Korea", "Asia/Seoul");
        as.put("KST (UTC+9) North Korea", "Asia/Pyongyang");
        as.put("JST (UTC+9) Japan", "Asia/Tokyo");
        TIMEZONES.put(Continent.ASIA, as);

        // Oceania
        LinkedHashMap<String, String> oc = new LinkedHashMap<>();
        // Entries are sorted neither by offset nor by name; callers iterating this map see them in
        // exactly this insertion order.
        oc.put("AEST (UTC+10) Australia (East)", "Australia/Sydney");
        oc.put("ACST (UTC+9:30) Australia (Central)", "Australia/Darwin");
        oc.put("AWST (UTC+8) Australia (West)", "Australia/Perth");
        oc.put("ACDT (UTC+10:30) Australia (South)", "Australia/Adelaide");
        oc.put("AEST (UTC+10) Australia (Queensland)", "Australia/Brisbane");
        oc.put("NZST (UTC+12) New Zealand", "Pacific/Auckland");
        oc.put("PGT (UTC+10) Papua New Guinea", "Pacific/Port_Moresby");
        oc.put("SBT (UTC+11) Solomon Islands", "Pacific/Guadalcanal");
        oc.put("VUT (UTC+11) Vanuatu", "Pacific/Efate");
        oc.put("NCT (UTC+11) New Caledonia", "Pacific/Noumea");
        oc.put("FJT (UTC+12) Fiji", "Pacific/Fiji");
        oc.put("TOT (UTC+13) Tonga", "Pacific/Tongatapu");
        oc.put("SST (UTC+13) Samoa", "Pacific/Apia");
        oc.put("CHST (UTC+10) Guam", "Pacific/Guam");
        oc.put("PONT (UTC+11) Micronesia", "Pacific/Pohnpei");
        oc.put("MHT (UTC+12) Marshall Islands", "Pacific/Majuro");
        oc.put("GILT (UTC+12) Kiribati", "Pacific/Tarawa");
        oc.put("TVT (UTC+12) Tuvalu", "Pacific/Funafuti");
        oc.put("NRT (UTC+12) Nauru", "Pacific/Nauru");
        // Zones with negative UTC offsets still sit under Oceania, since membership follows the
        // continent label, not the offset sign.
        oc.put("TAHT (UTC-10) French Polynesia", "Pacific/Tahiti");
        oc.put("CKT (UTC-10) Cook Islands", "Pacific/Rarotonga");
        TIMEZONES.put(Continent.OCEANIA, oc);
    }

    // ── Formatting ────────────────────────────────────────────────────────────

    private static final DateTimeFormatter DATE_FMT =
            DateTimeFormatter.ofPattern("EEEE, MMMM d yyyy");
    /**
     * Twelve-hour clock with no leading zero on the hour and an AM/PM marker, so 14:05 local time
     * prints as 2:05 PM; ofPattern without a locale uses the default locale for text fields such
     * as the marker and day names.
     */
    private static final DateTimeFormatter TIME_FMT =
            DateTimeFormatter.ofPattern("h:mm a");
    /**
     * Quoted 'at' is emitted literally; z prints the zone's short name, such as EST or EDT for New
     * York in an English locale depending on the instant's offset.
     */
    private static final DateTimeFormatter FULL_FMT =
            DateTimeFormatter.ofPattern("EEE MMM d, yyyy 'at' h:mm a z");

    /** Returns the display label for a ZoneId string */
    public static String labelForZone(String zoneId) {
        // Linear scan of every continent in TIMEZONES order, comparing ZoneId strings exactly; the
        // first matching entry's label wins.
        for (var continent : TIMEZONES.values()) {
            for (var entry : continent.entrySet()) {
                if (entry.getValue().equals(zoneId)) return entry.getKey();
            }
        }
        // Zones outside the catalogue come back unchanged, so "UTC" returns "UTC"; a null zoneId
        // never equals a value and is returned as null.
        return zoneId;
    }

    /**
     * Full weekday and month names, unpadded day of month and four-digit year, taken from the
     * zone's local date, so the same instant can give different days in different zones.
     */
    public static String formatDate(long millis, String zone) {
        return toZoned(millis, zone).format(DATE_FMT);
    }

    /**
     * Same instant conversion as formatDate but printed with TIME_FMT, so both agree on the zone
     * for any millis value.
     */
    public static String formatTime(long millis, String zone) {
        return toZoned(millis, zone).format(TIME_FMT);
    }

    /**
     * Combines date, time and zone abbreviation in one string using FULL_FMT.
     */
    public static String formatFull(long millis, String zone) {
        return toZoned(millis, zone).format(FULL_FMT);
    }

    /**
     * Shared by the three format methods so each applies the same zone parsing and fallback.
     */
    private static ZonedDateTime toZoned(long millis, String zone) {
        ZoneId id;
        try {
            // ZoneId.of throws DateTimeException for malformed or unknown IDs and
            // NullPointerException for null; catching Exception covers both.
            id = ZoneId.of(zone);
        } catch (Exception e) {
            // Bad or missing zones fall back to America/New_York rather than failing, matching the
            // default PlayerDataManager assigns on first load.
            id = ZoneId.of("America/New_York");
        }
        // Millis are counted from the Unix epoch and may be negative; atZone applies the zone's
        // rule at that instant, including daylight saving, unlike the fixed offsets in the labels.
        return Instant.ofEpochMilli(millis).atZone(id);
    }
}
