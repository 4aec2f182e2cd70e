/*
 * Gathers LXISYNC status codes as named int constants, grouped into three ranges that each have an
 * error base and a warning base. Error codes have the top bit set and warning codes do not. Within
 * a range each code is its base plus a running number; for example FWLXISYNC_E_INVALID_ALARM is
 * 0x80038000 plus 7.
 */
package ex.spec;

public class LxisyncErrors {
    
    /**
     * Each warning base equals its error base with the top bit cleared, as with 0x80030000 and
     * 0x00030000, so every error code is a negative int and every warning code a positive one.
     */
    public static final int IVILXISYNC_E_BASE                            = 0x80030000;
    public static final int IVILXISYNC_E_ALARM_TIME_INVALID              = 0x80030001;
    public static final int IVILXISYNC_E_EVENT_SOURCE_EXISTS             = 0x80030002;
    public static final int IVILXISYNC_E_OUT_OF_EVENT_RESOURCES          = 0x80030003;
    public static final int IVILXISYNC_E_EVENT_SOURCE_DOES_NOT_EXIST     = 0x80030004;
    public static final int IVILXISYNC_E_EVENT_SOURCE_NOT_SET            = 0x80030005;
    public static final int IVILXISYNC_E_INVALID_EVENT_SOURCE            = 0x80030006;
    public static final int IVILXISYNC_E_ALARM_EXISTS                    = 0x80030007;
    public static final int IVILXISYNC_E_ALARM_DOES_NOT_EXIST            = 0x80030008;
    public static final int IVILXISYNC_E_WIRED_OR_MODE_INVALID           = 0x80030009;
    public static final int IVILXISYNC_E_CANT_REMOVE_RESERVED_REPEATED_CAPABILITY = 0x8003000A;
    public static final int IVILXISYNC_W_BASE                            = 0x00030000;
    /**
     * The second range starts 0x4000 above the first and the third 0x8000 above it, so each range
     * has 0x4000 values before the next one begins.
     */
    public static final int VTEXLXISYNC_E_BASE                           = 0x80034000;
    public static final int VTEXLXISYNC_E_BAD_SOURCES_LIST               = 0x80034001;
    public static final int VTEXLXISYNC_E_USE_ROUTING_INTERFACE          = 0x80034002;
    public static final int VTEXLXISYNC_E_NO_SERIAL                      = 0x80034003;
    public static final int VTEXLXISYNC_W_BASE                           = 0x00034000;
    public static final int VTEXLXISYNC_W_FUNCTIONALITY_NOT_SUPPORTED    = 0x00034001;
    public static final int FWLXISYNC_E_BASE                             = 0x80038000;
    public static final int FWLXISYNC_E_INTERNAL                         = 0x80038001;
    public static final int FWLXISYNC_E_INVALID_LAN_SOURCE               = 0x80038002;
    public static final int FWLXISYNC_E_NULL_POINTER_PROVIDED            = 0x80038003;
    public static final int FWLXISYNC_E_STR_ARG_TOO_LONG                 = 0x80038004;
    public static final int FWLXISYNC_E_INVALID_SOURCE                   = 0x80038005;
    public static final int FWLXISYNC_E_INVALID_DESTINATION              = 0x80038006;
    public static final int FWLXISYNC_E_INVALID_ALARM                    = 0x80038007;
    public static final int FWLXISYNC_E_ALARM_TIME_PASSED                = 0x80038008;
    public static final int FWLXISYNC_E_INVALID_DRIVE_MODE               = 0x80038009;
    public static final int FWLXISYNC_E_INVALID_DESTINATION_PATH         = 0x8003800A;
    public static final int FWLXISYNC_E_INVALID_TIME_SECONDS             = 0x8003800B;
    public static final int FWLXISYNC_E_INVALID_TIME_FRACTION            = 0x8003800C;
    public static final int FWLXISYNC_E_INVALID_PERIOD                   = 0x8003800D;
    public static final int FWLXISYNC_E_SOFTWARE_CONTROL_NOT_SELECTED    = 0x8003800E;
    public static final int FWLXISYNC_E_OPTION_UNSUPPORTED_ON_THIS_PRODUCT = 0x8003800F;
    public static final int FWLXISYNC_E_INVALID_OVERFLOW_MODE            = 0x80038010;
    public static final int FWLXISYNC_E_ALARM_MUST_BE_DISABLED           = 0x80038011;
    public static final int FWLXISYNC_E_INVALID_VALUE_FOR_THIS_DESTINATION = 0x80038012;
    public static final int FWLXISYNC_E_INVALID_DETECTION                = 0x80038013;
    public static final int FWLXISYNC_E_INVALID_DELAY                    = 0x80038014;
    public static final int FWLXISYNC_E_TRIGGER_COUNT_IS_SCANLIST_LENGTH = 0x80038015;
    public static final int FWLXISYNC_E_INVALID_EVENTID                  = 0x80038016;
    public static final int FWLXISYNC_E_INVALID_DOMAIN                   = 0x80038017;
    public static final int FWLXISYNC_E_INVALID_EVENT_PROPERTIES         = 0x80038018;
    public static final int FWLXISYNC_E_INVALID_FILTER                   = 0x80038019;
    public static final int FWLXISYNC_E_PERIOD_TOO_SMALL_FOR_TRIGGERING  = 0x8003801A;
    public static final int FWLXISYNC_E_LAN_EVENT_QUEUE_FULL             = 0x8003801B;
    
    /**
     * The config file codes continue the same running number, at 0x1C to 0x1F past the base.
     */
    public static final int FWLXISYNC_E_OPENING_CONFIG_FILE   = 0x8003801C;
    public static final int FWLXISYNC_E_READING_CONFIG_FILE   = 0x8003801D;
    public static final int FWLXISYNC_E_WRITING_CONFIG_FILE   = 0x8003801E;
    public static final int FWLXISYNC_E_DELETING_CONFIG_FILE  = 0x8003801F;
    
    public static final int FWLXISYNC_W_BASE                             = 0x00038000;
    public static final int FWLXISYNC_W_SOFTWARE_CONTROL_NOT_SELECTED    = 0x00038001;
    
    /**
     * Private so the class only carries constants and no instance is made.
     */
    private LxisyncErrors(){
        // no instances
    }

}
