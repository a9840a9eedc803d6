package org.bluray.net;

import org.davic.net.InvalidLocatorException;

public class BDLocator extends org.davic.net.Locator implements javax.tv.locator.Locator {
    private String locatorString = null;

    private String[] componentTags = null;
    /**
     * NOTLOCATED (-1) marks an id with no value. The is... methods and toExternalForm test against
     * it.
     */
    private int jarFileId = org.bluray.net.BDLocator.NOTLOCATED;
    private int markId = org.bluray.net.BDLocator.NOTLOCATED;
    private int playItemId = org.bluray.net.BDLocator.NOTLOCATED;
    private int playListId = org.bluray.net.BDLocator.NOTLOCATED;
    private int soundId = org.bluray.net.BDLocator.NOTLOCATED;
    private int titleNumber = org.bluray.net.BDLocator.NOTLOCATED;

    private String discId = null;
    private String pathSegments = null;

    //Dummy ID
    private int pgTextStreamNumber = 4095;
    private int primaryAudioStreamNumber = 255;
    private int primaryVideoStreamNumber = 255;
    private int secondaryAudioStreamNumber = 255;
    private int secondaryVideoStreamNumber = 255;

    /**
     * Constant indicating that the location is not located.
     */
    public final static int NOTLOCATED
    = -1; 

    /**
     * Parses a locator string of the form bd://... (or bd:\...).
     *
     * @param locator   the locator string
     *
     * @throws InvalidLocatorException  the string does not represent a valid locator
     */
    public BDLocator(String locator) throws InvalidLocatorException {
        // Only this constructor passes the text to the superclass. The others pass an empty
        // string.
        super(locator);
        this.locatorString = locator;

        //Parse locatorString
        String workString = this.locatorString;
        String primaryString = null;
        final String SCHEME_BD = "bd://";
        final String SCHEME_BD_WIN = "bd:\\";
        if ( workString.startsWith(SCHEME_BD) ){
            primaryString = workString.substring(SCHEME_BD.length());
        } else if ( workString.startsWith(SCHEME_BD_WIN) ){
            primaryString = workString.substring(SCHEME_BD_WIN.length());
        } else {
            //FIXME Illegal Scheme
            throw new InvalidLocatorException("Locator<" + workString.toString() + ">");
        }

        // Splitting on '.' also splits a JAR path at file extensions. The JAR branch rejoins the
        // pieces.
        String[] splitedString = com.cl.bdj.util.StringUtil.split(primaryString,'.');

        //Format check1
        boolean isPlaylist = false;
        boolean isJar = false;
        boolean isSound = false;
        boolean isMark = false;
        boolean isItem = false;
        int idxPlaylist = -1;
        int idxMark = -1;
        int idxItem = -1;
        int idxComponent = -1;
        for ( int i=0; i<splitedString.length; i++ )
        {
            if ( splitedString[i].startsWith("PLAYLIST:") )
            {
                // Any marker that appears twice is rejected.
                if ( isPlaylist )
                    //FIXME Invalid Marker
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                isPlaylist = true;
                idxPlaylist = i;
            }
            else if ( splitedString[i].startsWith("JAR:") )
            {
                if ( isJar )
                    //FIXME Invalid Marker
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                isJar = true;
                // JAR and SOUND also record their position in idxPlaylist. The format checks below
                // require it to be 0 for those forms, so the marker must be the first segment.
                idxPlaylist = i;
            }
            else if ( splitedString[i].startsWith("SOUND:") )
            {
                if ( isSound )
                    //FIXME Invalid Marker
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                isSound = true;
                idxPlaylist = i;
            }
            else if ( splitedString[i].startsWith("MARK:") )
            {
                if ( isMark )
                    //FIXME Invalid Marker
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                isMark = true;
                idxMark = i;
            }
            else if ( splitedString[i].startsWith("ITEM:") )
            {
                if ( isItem )
                    //FIXME Invalid Marker
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                isItem = true;
                idxItem = i;
            }
            else if ( splitedString[i].startsWith("V1:") ||
                    splitedString[i].startsWith("V2:")||
                    splitedString[i].startsWith("A1:")||
                    splitedString[i].startsWith("A2:")||
                    splitedString[i].startsWith("P:") )
            {
                // Only one component segment may appear, and its tags are joined with '&' inside
                // it.
                if ( idxComponent != -1 )
                    //FIXME Invalid Marker
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                idxComponent = i;
            }
        }
        // A locator names at most one of a playlist, a JAR file or a sound.
        boolean errflg = false;
        if ((isPlaylist && isJar)||(isPlaylist && isSound)||(isSound && isJar))
            errflg = true;
        // These position checks take effect only when no PLAYLIST segment is present.
        if ((isMark && (idxPlaylist - idxMark)!= -1) && !isPlaylist)
            errflg = true;
        if ((isItem && (idxPlaylist - idxItem)!= -1) && !isPlaylist)
            errflg = true;
        if ((idxComponent != -1 && (isMark || isItem) && (idxPlaylist - idxComponent)==2) && !isPlaylist)
            errflg = true;
        if ((idxComponent != -1 && !(isMark && isItem) && (idxPlaylist - idxComponent)==1) && !isPlaylist)
            errflg = true;

        if ( errflg )
            throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");

        //Format check2
        if ( isPlaylist ){
            if ( idxPlaylist == 2 ){
                // --> A-a
                if ( splitedString[0].length()!=32 ||
                        splitedString[1].length()>4 ||
                        splitedString[2].length()>14 )
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                // BigInteger is used only to check that the 32 characters are hex digits. The
                // string itself is what gets stored as the disc id.
                try{
                    //Check IDdisk
                    new java.math.BigInteger(splitedString[0],16);
                    this.discId = splitedString[0];
                    // Title numbers are read as hex, so 1a gives 26.
                    this.titleNumber = (int)Long.parseLong(splitedString[1],16);
                    // PLAYLIST: is 9 characters and the rest is read as decimal, so PLAYLIST:00005
                    // gives 5. A bare PLAYLIST: leaves an empty string, which parseLong rejects.
                    this.playListId = (int)Long.parseLong(splitedString[2].substring(9));

                }catch (NumberFormatException e){
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            }else if ( idxPlaylist ==1 ){
                // --> B-a or C-a
                if ( splitedString[0].length()==32 && splitedString[1].length()==14 ) {
                    // --> C-a
                    try{
                        //Check IDdisk
                        new java.math.BigInteger(splitedString[0],16);
                        // A 32-character first segment is a disc id. The playlist segment must be
                        // exactly 14 characters, which means five digits after PLAYLIST:.
                        this.playListId = (int)Long.parseLong(splitedString[1].substring(9));
                        this.discId = splitedString[0];

                    }catch (NumberFormatException e){
                        throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                    }
                }else if ( splitedString[0].length()<=4 && splitedString[1].length()==14 ) {
                    // --> B-a
                    try{
                        // A first segment of up to four characters is read as a hex title number.
                        this.titleNumber = (int)Long.parseLong(splitedString[0],16);
                        this.playListId = (int)Long.parseLong(splitedString[1].substring(9));
                    }catch (NumberFormatException e){
                        throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                    }
                }else{
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            }else{
                // --> D-a
                if ( idxPlaylist !=0 || splitedString[0].length()!=14 )
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                try{
                    // With no disc id or title number, PLAYLIST must be the first segment and
                    // carry exactly five digits.
                    this.playListId = (int)Long.parseLong(splitedString[0].substring(9));
                }catch (NumberFormatException e){
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            }
            //Playlist
            if ( idxItem !=-1){
                try{
                    // ITEM: and MARK: are 5 characters and the rest is read as decimal. When both
                    // are present, only the ITEM value is stored.
                    this.playItemId = (int)Long.parseLong(splitedString[idxItem].substring(5));
                }catch (NumberFormatException e){
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            } else if ( idxMark !=-1){
                try{
                    this.markId = (int)Long.parseLong(splitedString[idxMark].substring(5));
                }catch (NumberFormatException e){
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            }
            //Component
            if ( idxComponent !=-1 ){
                // The whole component segment is split on '&', so A1:2&P:3 gives {A1:2, P:3}. Its
                // values are applied to the stream numbers after parsing ends.
                this.componentTags = com.cl.bdj.util.StringUtil.split(splitedString[idxComponent],'&');
            }

        }else if ( isJar ){
            // --> E-a
            if ( idxPlaylist !=0 )
                throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
            try{
                this.jarFileId = (int)Long.parseLong(splitedString[0].substring(4));

            }catch (NumberFormatException e){
                //Parse jarFileUrl and jarpath
                String wholeString = "";
                if ( splitedString.length >= 1 ){
                    wholeString = splitedString[0];
                    for ( int i=1; i<splitedString.length; i++ )
                    {
                        wholeString = wholeString + "." + splitedString[i];
                    }
                }
                String[] specialSplitedString = com.cl.bdj.util.StringUtil.split(wholeString,'/');
                try{
                    this.jarFileId = (int)Long.parseLong(specialSplitedString[0].substring(4));
                }catch (NumberFormatException e2) {
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }

                if ( specialSplitedString.length >=2 ){
                    pathSegments = specialSplitedString[1];
                }
                for ( int i=2; i<specialSplitedString.length; i++ )
                {
                    pathSegments = pathSegments + "/" + specialSplitedString[i];
                }
            }

        }else if ( isSound ){
            // --> F-a
            if ( idxPlaylist !=0 ||
                    splitedString[0].length()>8 )
                throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
            try{
                // SOUND: is 6 characters and the segment may be at most 8, so the id has one or
                // two hex digits. SOUND:7f gives 127.
                this.soundId = (int)Long.parseLong(splitedString[0].substring(6),16);
            }catch (NumberFormatException e){
                throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
            }

        }else if ( splitedString.length==1 ){
            // --> G-a or IDTbl

            if ( splitedString[0].length()==32 ) {
                try{
                    //Check IDdisk
                    new java.math.BigInteger(splitedString[0],16);
                    // A lone 32-character segment sets only the disc id. Title, playlist and the
                    // other ids stay NOTLOCATED.
                    this.discId = splitedString[0];

                }catch (NumberFormatException e){
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            }else if ( splitedString[0].length()<=4 ){
                // --> G-a
                try{
                    this.titleNumber = (int)Long.parseLong(splitedString[0],16);
                }catch (NumberFormatException e){
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            }else{
                throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
            }
        }else if ( splitedString.length==2 ){
            // --> IDTbl

            if ( splitedString[0].length()==32 && splitedString[1].length()<5 ) {
                try{
                    // Disc id followed by title number. Here the disc id is checked character by
                    // character for hex digits, and the title must be shorter than 5 characters.
                    for ( int i=0; i<splitedString[0].length(); i++ ){
                        char sc = splitedString[0].charAt(i);
                        if( ('0'<=sc && sc<='9') ||('a'<=sc&&sc<='f')||('A'<=sc&&sc<='F') )
                            continue;
                        else
                            throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                    }
                    this.discId = splitedString[0];
                    this.titleNumber = (int)Long.parseLong(splitedString[1],16);

                }catch (NumberFormatException e){
                    throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
                }
            }else{
                throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
            }
        }else{
            // Three or more segments without a PLAYLIST, JAR or SOUND marker are rejected.
            throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
        }


        //apply componentTags
        if ( null != this.componentTags ){
            // Tags override the default stream numbers. This applies only to locators parsed from
            // a string that has a component segment.
            try{
                applyComponentTags(this.componentTags);
            }catch (NumberFormatException e){
                throw new InvalidLocatorException("Locator<" + primaryString.toString() + ">");
            }
        }

    }

    /**
     * Constructs an instance using specified parameters for a playlist item.
     * The playItemId and markId variables shall be set to their -1 default values.
     * The componentTags shall be set to null.
     * If disc_id is null, the disc id of the current disc is used.
     *
     * @param disc_id         the diskId field of the Locator
     * @param titNum          the titleNumber from which to create the structure
     * @param playListId      the playlistId from which to create the structure
     *
     * @throws org.davic.net.InvalidLocatorException     the call does not represent
     * a valid locator
     */
    public BDLocator( String disc_id, int titNum, int playListId ) throws org.davic.net.InvalidLocatorException {
        super("");

        checkDiscId(disc_id);
        checkTitleNumber(titNum);
        checkPlayListId(playListId);

        if ( null != disc_id ){
            this.discId = disc_id;
        }else{      
            // A null disc id is resolved here, once, to the current disc's id, and the locator
            // keeps that value.
            this.discId = com.cl.bdj.helper.BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
        }
        this.titleNumber = titNum;
        this.playListId = playListId;

    }

    /**
     * Constructs an instance using specified parameters for a music component
     * or video jar file resource.
     * The componentTags shall be set to null.
     *
     * @param disc_id       the diskId field of the Locator
     * @param titNum        the title number from which to create the structure
     * @param jar_file_id   the jar file number from which to create the structure
     * @param soundId       the sound id from which to create the structure
     *
     * @throws org.davic.net.InvalidLocatorException  the call does not represent
     * a valid locator
     */
    public BDLocator( String disc_id, int titNum, int jar_file_id, int soundId) throws org.davic.net.InvalidLocatorException {
        super("");

        checkDiscId(disc_id);
        checkTitleNumber(titNum);

        // The jar file id must fit in the five-digit field that toExternalForm writes. -1 means
        // unset.
        if ( jar_file_id< -1 ||
                jar_file_id>99999)
            throw new InvalidLocatorException();

        if ( soundId< -1 ||
                soundId>127)
            throw new InvalidLocatorException();

        // At most one of the jar file id and the sound id may be set. Both may be -1.
        if ( !(jar_file_id==-1 || soundId==-1) )
            throw new InvalidLocatorException();

        if ( jar_file_id!=-1 && soundId!=-1 )
            throw new InvalidLocatorException();

        if ( null != disc_id ){
            this.discId = disc_id;
        }else{  
            this.discId = com.cl.bdj.helper.BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
        }
        this.titleNumber = titNum;
        this.jarFileId = jar_file_id;
        this.soundId = soundId;

    }

    /**
     * Constructs an instance using specified parameters.
     *
     * @param disc_id           the disc_id field of the Locator
     * @param titNum            the titleNumber from which to create the structure
     * @param playListId        the playlistId from which to create the structure
     * @param playItemId        the playitemid from which to create the structure, or
     *                           Locator.NOTLOCATED if a markId is provided
     * @param markId            the id of the mark from which to create the
     *                           structure, or NOTLOCATED if a playItemId is provided
     * @param componentTags     the component tags from which to create the
     *                           structure
     *
     * @throws org.davic.net.InvalidLocatorException  the call does not represent
     * a valid locator
     */
    public BDLocator( String disc_id, int titNum,
            int playListId, int playItemId, int markId,
            String[] componentTags)  throws org.davic.net.InvalidLocatorException {
        super("");

        checkDiscId(disc_id);
        checkTitleNumber(titNum);
        checkPlayListId(playListId);


        // Play item ids run from -1 to 998. 999 passes only when logo testing is enabled in the
        // registry and the current xlet context matches the main class name, AID and OID checked
        // below.
        if ( playItemId< -1 || playItemId>998){
            if ( (999 != playItemId) || 
                    (!com.cl.bdj.helper.RegistryHelper.isEnableLogoTesting()) ) {
                throw new InvalidLocatorException();
            } else { /* Verify currently running xlet is APITestRunner */
                com.cl.bdj.appmanager.MainXletContext mainXletContext = com.cl.bdj.appmanager.MainXletContext.getCurrentContext();
                String currentMainClassname = mainXletContext.getMainClassname();
                int currentAID = mainXletContext.getAID();
                int currentOID = mainXletContext.getOID();
                if (!("com.sony.bdtest.ctl.APITestRunner".equals(currentMainClassname) && 
                        20537 == currentAID && 1450744508 == currentOID)) {
                    throw new InvalidLocatorException();
                }
            }
        }       
        // Same range and the same 999 exception as for the play item id.
        if ( markId< -1 || markId>998)
        {
            if ( (999 != markId) || 
                    (!com.cl.bdj.helper.RegistryHelper.isEnableLogoTesting()) ) {
                throw new InvalidLocatorException();
            } else { /* Verify currently running xlet is APITestRunner */
                com.cl.bdj.appmanager.MainXletContext mainXletContext = com.cl.bdj.appmanager.MainXletContext.getCurrentContext();
                String currentMainClassname = mainXletContext.getMainClassname();
                int currentAID = mainXletContext.getAID();
                int currentOID = mainXletContext.getOID();
                if (!("com.sony.bdtest.ctl.APITestRunner".equals(currentMainClassname) && 
                        20537 == currentAID && 1450744508 == currentOID)) {
                    throw new InvalidLocatorException();
                }
            }
        }
        // A locator points at either a play item or a mark, never both.
        if ( playItemId!=-1 &&
                markId!=-1 )
            throw new InvalidLocatorException();

        if (null != componentTags){
            // Component tags require both a playlist id and a play item id.
            if (playListId == -1 || playItemId == -1 )
                throw new InvalidLocatorException();

            int len = componentTags.length;
            for ( int i=0; i<len; i++ )
            {
                // Null entries are skipped by this check and stored as they are.
                if ( null != componentTags[i] ){
                    if ( !( componentTags[i].startsWith("A1:")||
                            componentTags[i].startsWith("A2:")||
                            componentTags[i].startsWith("V1:")||
                            componentTags[i].startsWith("V2:")||
                            componentTags[i].startsWith("P:")) )
                        throw new InvalidLocatorException();

                    String tagString = null;
                    // P: has a two-character prefix and the others have three. The rest must parse
                    // as a long.
                    if(componentTags[i].startsWith("P:"))
                    {
                        tagString = componentTags[i].substring(2);
                    }else
                    {
                        tagString = componentTags[i].substring(3);
                    }
                    try{
                        Long.parseLong(tagString);
                    }catch( NumberFormatException nfex )
                    {
                        throw new InvalidLocatorException();
                    }
                }
            }
        }

        if ( null != disc_id ){
            this.discId = disc_id;
        }else{      
            this.discId = com.cl.bdj.helper.BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
        }
        this.titleNumber = titNum;
        this.playListId = playListId;
        this.playItemId = playItemId;
        this.markId = markId;
        // The caller's array is stored as given, not copied; its tags set the stream numbers.
        this.componentTags = componentTags;
        if ( null != componentTags ) applyComponentTags( componentTags );

    }

    /**
     * Compares the title, playlist, jar, sound, item and mark ids, the raw disc id field, and the
     * component tags as an unordered collection of equal size. pathSegments and the stream numbers
     * take no part.
     */
    public boolean equals( Object obj ) {
        // specials cases
        if ( null==obj ){
            return false;
        }
        if ( !(obj instanceof org.bluray.net.BDLocator) ){
            return false;
        }

        //Summarize and Compair Members
        org.bluray.net.BDLocator compairLocator = (org.bluray.net.BDLocator)obj;

        boolean ret = true;

        int[] compairInt = new int[6];
        compairInt[0] = compairLocator.titleNumber;
        compairInt[1] = compairLocator.playListId;
        compairInt[2] = compairLocator.jarFileId;
        compairInt[3] = compairLocator.soundId;
        compairInt[4] = compairLocator.playItemId;
        compairInt[5] = compairLocator.markId;
        int len = 1;
        if ( null != compairLocator.componentTags  ){
            len = len + compairLocator.componentTags.length;
        }

        String[] compairString = new String[len];
        compairString[0] = compairLocator.discId;
        if ( len>1 ){
            for ( int i=0; i<compairLocator.componentTags.length; i++ )
            {
                compairString[i+1] = compairLocator.componentTags[i];
            }
        }

        if( compairString.length==1 ){
            if ( null!=this.componentTags )
                ret = false;

            // A null disc id matches only a null disc id. The field is compared directly, so
            // getDiscId() is not used to fill it in.
            if ( null==compairString[0] ){
                if ( null != this.discId )
                    ret = false;
            }else if ( !compairString[0].equals(this.discId) )
                ret = false;
        }else{
            if ( null==this.componentTags )
                return false;

            if ( null==compairString[0] ){
                if ( null != this.discId )
                    ret = false;
            }else if ( !compairString[0].equals(this.discId) )
                ret = false;

            if ( this.componentTags.length != compairString.length-1 ){
                ret = false;
            }
            boolean chkflg;
            // Order does not matter, so {A1:1, P:2} equals {P:2, A1:1}.
            for ( int i=0; i<this.componentTags.length; i++ )
            {
                chkflg = false;
                for ( int j=1; j<compairString.length; j++ )
                {
                    if ( this.componentTags[i].equals(compairString[j]) ){
                        chkflg = true;
                        break;
                    }
                }
                if ( false==chkflg )
                    ret = false;            
            }
        }

        if ( compairInt[0]!=this.titleNumber )
            ret = false;
        if ( compairInt[1]!=this.playListId )
            ret = false;
        if ( compairInt[2]!=this.jarFileId )
            ret = false;
        if ( compairInt[3]!=this.soundId )
            ret = false;
        if ( compairInt[4]!=this.playItemId )
            ret = false;
        if ( compairInt[5]!=this.markId )
            ret = false;

        return ret;
    }

    /**
     * Returns the componentTags indicating the components in this playlist for which
     * Content component presentation is requested.
     *
     * @return
     */
    public String[] getComponentTags(){
        return this.componentTags;
    }
    /**
     * Returns the disc Id for this object.
     * If no disc Id is set, the disc Id of the current disc is used.
     *
     * @return                                          the disc Id for this object
     */
    public String getDiscId(){

        // The current disc's id is fetched on the first call and kept in the field.
        if ( null == this.discId )
            this.discId = com.cl.bdj.helper.BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();

        return this.discId;
    }

    /**
     * Returns the JAR fileId for this object.
     * Returns {@link BDLocator#NOTLOCATED} when the JAR fileId
     * has no value.
     *
     * @return                                          the jar file id for this object
     */
    public int getJarFileId(){
        return this.jarFileId;
    }

    /**
     * Returns the id of the mark associated with this locator.
     * Returns {@link BDLocator#NOTLOCATED} when the mark id
     * has no value.
     *
     * @return                                          the id of the mark associated with
     *                                                           this locator.
     */
    public int getMarkId(){
        return this.markId;
    }

    /**
     * Returns the path segments for this locator.
     * Returns the path segments for this object,
     *                                                     delimited by forward slashes.
     *
     * @return                                          the full path for this object,
     *                                                           delimited by forward slashes.
     */
    public String getPathSegments() {
        return this.pathSegments;
    }


    /**
     * Returns the selected PG text stream number for this object, if any.
     *
     * @return                                          the selected PG text stream number for
     *                                                           this locator object.
     */
    public int getPGTextStreamNumber(){
        return this.pgTextStreamNumber;
    }

    /**
     * Returns the PlayItem ID for this object.
     * Returns {@link BDLocator#NOTLOCATED} when the PlayItem ID
     * has no value.
     *
     * @return                                          the PlayItem ID for this object
     */
    public int getPlayItemId(){
        return this.playItemId;
    }

    /**
     * Returns the playlist id for this object.
     * Returns {@link BDLocator#NOTLOCATED} when the playlist id
     * has no value.
     *
     * @return                                          the playlistId for this object
     */
    public int getPlayListId(){
        return this.playListId;
    }

    /**
     * Returns the selected primary audio stream number for this object.
     *
     * @return                                          the primary audio stream number for
     *                                                           this locator object.
     */
    public int getPrimaryAudioStreamNumber(){
        return this.primaryAudioStreamNumber;
    }

    /**
     * Returns the selected primary video stream number for this object.
     *
     * @return                                          the primary video stream number for
     *                                                           this locator object.
     */
    public int getPrimaryVideoStreamNumber(){
        return this.primaryVideoStreamNumber;
    }

    /**
     * Returns the selected secondary audio stream number for this object.
     *
     * @return                                          the secondary audio stream number for
     *                                                           this Locator object.
     */
    public int getSecondaryAudioStreamNumber(){
        return this.secondaryAudioStreamNumber;
    }

    /**
     * Returns the selected secondary video stream number for this object.
     *
     * @return                                          the secondary video stream number for
     *                                                           this Locator object.
     */
    public int getSecondaryVideoStreamNumber(){
        return this.secondaryVideoStreamNumber;
    }

    /**
     * Returns the sound Id for this object.
     * Returns {@link BDLocator#NOTLOCATED} when the parent
     * sound identifier has no value.
     *
     * @return                                          the sound Id for this object
     */
    public int getSoundId(){
        return this.soundId;
    }

    /**
     * Returns the title number for this object.
     * Returns {@link BDLocator#NOTLOCATED} when the title number
     * has no value.
     *
     * @return                                          the titleNumber for this object
     */
    public int getTitleNumber(){
        return this.titleNumber;
    }

    public int hashCode(){
        int h = (null == this.discId) ? 0 : this.discId.hashCode();
        h = 31*h + this.titleNumber;
        h = 31*h + this.playListId;
        h = 31*h + this.jarFileId;
        h = 31*h + this.soundId;
        h = 31*h + this.playItemId;
        return 31*h + this.markId;
    }

    /**
     * Returns true if this object is a locator for a jar file in the disc file system.
     * Returns true if this locator object refers to a jar file in the disc BD-ROM
     * file system.
     *
     * @return         true if this locator object refers to a jar file in the disc file system
     */
    public boolean isJarFileItem(){
        if ( this.jarFileId != org.bluray.net.BDLocator.NOTLOCATED )
            return true;
        else
            return false;

    }

    /**
     * Returns true if this object is a locator for a playlist.
     * Returns true if this locator object refers to a playlist.
     *
     * @return           true if this locator object refers to a playlist
     */
    public boolean isPlayListItem(){
        if ( this.playListId != org.bluray.net.BDLocator.NOTLOCATED )
            return true;
        else
            return false;
    }

    /**
     * Returns true if this object is a locator for a audio file in the disc file system.
     * Returns true if this locator object refers to an audio file in the disc
     * BD-ROM file system.
     *
     * @return               true if this locator object refers to a audio file in the disc
     *               file system
     */
    public boolean isSoundItem(){
        if ( this.soundId != org.bluray.net.BDLocator.NOTLOCATED )
            return true;
        else
            return false;
    }

    public String toExternalForm(){

        // The result stays empty when no title, playlist, jar or sound id is set, even if a disc
        // id is.
        String retstr = "";
        String headString = "bd://";
        String discidstr = "";
        if ( discId!= null )
            discidstr = discId + ".";
        if( this.titleNumber!=org.bluray.net.BDLocator.NOTLOCATED){
            retstr = headString + discidstr + Integer.toHexString(this.titleNumber);
        }
        if ( this.playListId!= -1 ){
            String plString = "" + this.playListId;

            int len = plString.length();
            // Pads the number to five digits, so 5 becomes 00005. Longer values are not cut.
            for ( int j=5; j>len; j-- )
            {
                plString = "0" + plString;
            }           
            String titlenumberstr = "";
            if ( this.titleNumber!=org.bluray.net.BDLocator.NOTLOCATED)
                titlenumberstr = Integer.toHexString(this.titleNumber) + ".";   
            retstr = headString + discidstr + titlenumberstr + "PLAYLIST:" + plString;

            // Item and mark ids are written in decimal without padding. The item id wins if both
            // are set.
            if ( this.playItemId!=org.bluray.net.BDLocator.NOTLOCATED)
                retstr = retstr + ".ITEM:" + this.playItemId;
            else if ( this.markId!=org.bluray.net.BDLocator.NOTLOCATED)
                retstr = retstr + ".MARK:" + this.markId;

            if ( this.componentTags!=null ){
                // Tags are joined with '&' in their stored order.
                retstr = retstr + ".";
                for ( int i=0; i<this.componentTags.length; i++ )
                {
                    if ( i!=this.componentTags.length-1 )
                        retstr = retstr + this.componentTags[i] + "&";
                    else
                        retstr = retstr + this.componentTags[i];
                }
            }               
        }else if ( this.jarFileId!=org.bluray.net.BDLocator.NOTLOCATED){
            String plString = "" + this.jarFileId;

            int len = plString.length();
            for ( int j=5; j>len; j-- )
            {
                plString = "0" + plString;
            }
            // The JAR and SOUND forms carry no disc id or title number.
            retstr = headString + "JAR:" + plString;        
            
            if ( null != this.pathSegments ){
                retstr = retstr + "/" + pathSegments;
            }
            
        }else if ( this.soundId!=org.bluray.net.BDLocator.NOTLOCATED){
            // The sound id is written in hex, so 127 gives SOUND:7f.
            retstr = headString + "SOUND:" + Integer.toHexString(this.soundId);
        }

        return retstr;
    }

    public String toString(){
        return toExternalForm();
    }

    /*
     * Checks whether a disc id is valid. A null disc id is accepted.
     * 
     * @exception org.davic.net.InvalidLocatorException the disc id is not valid
     */
    private static void checkDiscId( String disc_id )
    throws org.davic.net.InvalidLocatorException{
        // Accepts null or any string of exactly 32 characters. The characters themselves are not
        // checked here.
        do {
            if( null==disc_id){
                return;
            }
            if( 32 == disc_id.length() ){
                return;
            }
        } while(false);
        throw new InvalidLocatorException();
    }

    /* 
     * Checks whether a playlist id is valid
     * 
     * @param playListId    the playlist id to check
     * 
     * @exception org.davic.net.InvalidLocatorException the playlist id is not valid
     */
    private static void checkPlayListId( int playListId)
    throws org.davic.net.InvalidLocatorException{
        do{
            // Valid values are -1, meaning unset, through 1999.
            if( playListId< -1 ||
                    playListId>1999){
                break;
            }
            return;
        } while(false);
        throw new InvalidLocatorException();
    }
    /*
     * Checks whether a title number is valid. 0xFFFE and 0xFFFF are accepted.
     * 
     * @param titNum    the id of the title to check
     * 
     * @exception org.davic.net.InvalidLocatorException the title id is not valid
     */
    private static void checkTitleNumber( int titNum)
    throws org.davic.net.InvalidLocatorException{
        do{
            // 0xFFFE and 0xFFFF are accepted even though they lie outside the -1 to 999 range.
            if ( (titNum == 0xFFFE) || (titNum == 0xFFFF)) {
                return;
            }
            if ( titNum< -1 ||
                    titNum>999){
                break;
            }
            return;
        } while(false);
        throw new InvalidLocatorException();                  
    }

    private void applyComponentTags( String[] componentTags ){

        // A later tag of the same kind overrides an earlier one, so V1:1&V1:2 leaves 2.
        for ( int i=0; i<componentTags.length; i++ )
        {
            if ( null == componentTags[i] ){
                continue;
            }else if ( componentTags[i].startsWith("V1:")){
                this.primaryVideoStreamNumber = Integer.parseInt(componentTags[i].substring(3));
            }else if ( componentTags[i].startsWith("V2:")){
                this.secondaryVideoStreamNumber = Integer.parseInt(componentTags[i].substring(3));
            }else if ( componentTags[i].startsWith("A1:")){
                this.primaryAudioStreamNumber = Integer.parseInt(componentTags[i].substring(3));
            }else if ( componentTags[i].startsWith("A2:")){
                this.secondaryAudioStreamNumber = Integer.parseInt(componentTags[i].substring(3));
            }else if ( componentTags[i].startsWith("P:")){
                this.pgTextStreamNumber = Integer.parseInt(componentTags[i].substring(2));
            }
        }
    }

}
