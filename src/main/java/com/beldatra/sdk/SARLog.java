package com.beldatra.sdk;

/**
 * A wrapper of Logs, with some configurations.
 * Example :
 * public class MyClass{
 *  ...
 *  ...
 *  ... 
 *  SARLog.d(  this.getClass().getSimpleName() , "My debug message.." );
 *  ...
 *  ...
 */
class SARLog
{

    /**  When "1", changeLogMode always keeps the verbose log level. */
    public static int INTERNAL_TESTING = 0;           

    /**  Use "1" to save a log file on the external memory card. */
    public static int SAVE_EXTERNAL_LOG = 0;              

    /**  Application mode. 0 - simple*/
    public static int APPLICATION_MODE = 0;                 

    /**  Format of the external log file name, filled with the package name. */
    private static String cst_EXTERNAL_LOG_FILE_NAME = "sellaringsdk.%s.log";

    /** Writes logs to external file. */
    private static SARLogFile mSARLogFIle;

    // ============================================================================================
    // <DEFINES>
    // ============================================================================================

    private static final int EXTERNAL_LOG_OFF = 0;
    private static final int APPLICATION_MODE_SIMPLE = 0;

    /**
     * One above ASSERT, so passing this to changeLogMode makes every level check fail and silences
     * both logcat and the log file.
     */
    public static final int SAR_LOG_NO_LOG = android.util.Log.ASSERT + 1;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;
    public static final int ASSERT = android.util.Log.ASSERT;

    // ============================================================================================
    // <SETTINGS>
    // ============================================================================================

    /** Indicates the minimal accepted log tag, log with lower tag level will not be shown. */
    private static final int TEST_BY_SAR_MIN_LOG = 0;
    /**
     * Starts at VERBOSE, so every level is logged until changeLogMode is called.
     */
    private static int SARMinLogTag = VERBOSE;

    // ============================================================================================
    // <CODE>
    // ============================================================================================

    private SARLog()
    {
    }

    /**
     * ************************************************************************************************
     *
     * V
     *
     ************************************************************************************************** */

    /**
     * @param tag
     * @param msg
     * @return Send a {@link VERBOSE} log message.
     */

    public static int v( String tag, String msg )
    {
        // Messages below SARMinLogTag are dropped before any file or logcat write.
        if ( SARMinLogTag <= VERBOSE )
        {

            // A null tag or msg drops the message and returns 0, even when its level passes.
            if ( tag != null && msg != null )
            {
                // The file copy is written before logcat, as "tag:msg". It is written only when
                // external storage is also allowed.
                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.v( tag, msg );
            }
        }

        // 0 means nothing was written. Otherwise the value comes from android.util.Log.
        return 0;
    }

    /**
     * @param tag
     * @param msg
     * @param tr
     * @return Send a {@link VERBOSE} log message.
     */
    public static int v( String tag, String msg, Throwable tr )
    {
        if ( SARMinLogTag <= VERBOSE )
        {
            if ( tag != null && msg != null )
            {

                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.v( tag, msg, tr );
            }
        }

        return 0;
    }

    /**
     * ************************************************************************************************
     *
     * D
     *
     ************************************************************************************************** */

    /**
     * @param tag
     * @param msg
     * @return Send a {@link DEBUG} log message.
     */
    public static int d( String tag, String msg )
    {
        if ( SARMinLogTag <= DEBUG )
        {
            if ( tag != null && msg != null )
            {

                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.d( tag, msg );
            }
        }

        return 0;
    }

    /**
     * @param tag
     * @param msg
     * @param tr
     * @return Send a {@link DEBUG} log message.
     */
    public static int d( String tag, String msg, Throwable tr )
    {
        if ( SARMinLogTag <= DEBUG )
        {
            if ( tag != null && msg != null )
            {
                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.d( tag, msg, tr );
            }
        }

        return 0;
    }

    /**
     * ************************************************************************************************
     *
     * I
     *
     ************************************************************************************************** */

    /**
     * @param tag
     * @param msg
     * @return Send an {@link INFO} log message.
     */
    public static int i( String tag, String msg )
    {
        if ( SARMinLogTag <= INFO )
        {
            if ( tag != null && msg != null )
            {

                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.i( tag, msg );
            }
        }

        return 0;
    }

    /**
     * @param tag
     * @param msg
     * @param tr
     * @return Send an {@link INFO} log message.
     */
    public static int i( String tag, String msg, Throwable tr )
    {
        if ( SARMinLogTag <= INFO )
        {
            if ( tag != null && msg != null )
            {

                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.i( tag, msg, tr );
            }
        }

        return 0;
    }

    /**
     * ************************************************************************************************
     *
     * W
     *
     ************************************************************************************************** */

    /**
     * @param tag
     * @param msg
     * @return Send a {@link WARN} log message.
     */
    public static int w( String tag, String msg )
    {
        // This overload has no null check, so tag and msg reach saveToExternalLog and
        // android.util.Log as given. A null msg appears in the file as "null".
        if ( SARMinLogTag <= WARN )
        {
            if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );
            return android.util.Log.w( tag, msg );
        }
        else return 0;
    }

    /**
     * @param tag
     * @param msg
     * @param tr
     * @return Send a {@link WARN} log message.
     */
    public static int w( String tag, String msg, Throwable tr )
    {
        if ( SARMinLogTag <= WARN )
        {
            if ( tag != null && msg != null )
            {
                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.w( tag, msg, tr );
            }
        }

        return 0;
    }

    /**
     * ************************************************************************************************
     *
     * E
     *
     ************************************************************************************************** */

    /**
     * @param tag
     * @param msg
     * @return Send an {@link ERROR} log message.
     */
    public static int e( String tag, String msg )
    {
        if ( SARMinLogTag <= ERROR )
        {
            if ( tag != null && msg != null )
            {
                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.e( tag, msg );

            }

        }

        return 0;
    }

    /**
     * @param tag
     * @param msg
     * @param tr
     * @return Send an {@link ERROR} log message.
     */
    public static int e( String tag, String msg, Throwable tr )
    {
        if ( SARMinLogTag <= ERROR )
        {
            if ( tag != null && msg != null )
            {
                if ( SAVE_EXTERNAL_LOG == 1 ) saveToExternalLog( tag + ":" + msg );

                return android.util.Log.e( tag, msg, tr );
            }
        }

        return 0;
    }

    /**
     * ************************************************************************************************
     *
     * other
     *
     ************************************************************************************************** */

    /**
     * Indicates what minimal log tag will be shown
     * 
     * @param aMode
     */
    public static void changeLogMode( int aMode )
    {

        // INTERNAL_TESTING overrides aMode, so the level stays VERBOSE whatever the caller asks
        // for.
        if ( INTERNAL_TESTING == 1 )
        {
            SARMinLogTag = VERBOSE;
        }
        else
        {

            // aMode is not range-checked. Any value above ASSERT, such as SAR_LOG_NO_LOG,
            // suppresses all levels, and any value at or below VERBOSE allows all levels.
            SARMinLogTag = aMode;

        }

    }

    /**
     * if allowed save string to the external log-file.
     * 
     * @param aText
     *            - log string to save in the file
     */
    private static void saveToExternalLog( String aText )
    {

        // The storage permission is checked on every call. When it is refused, nothing is written
        // and the file object is not created.
        if (BeldaTraSdk.getInstance().getAllowToUseExternalStorage())
        {

            // The file is created once, on first use, and reused afterwards. Its name uses the
            // package name, e.g. "sellaringsdk.com.example.app.log" in the "/log" folder.
            if ( mSARLogFIle == null )
            {
                mSARLogFIle = new SARLogFile( StorageManager.getInstance().getExternalSDCardDir( "/log" ),
                		String.format(cst_EXTERNAL_LOG_FILE_NAME, BeldaTraSdk.getInstance().getApplicationContext().getPackageName()) );
            }

            mSARLogFIle.appendToLog( aText );
        }
    }

}
