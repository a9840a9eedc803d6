package com.cl.bdj.jar;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;
import com.cl.bdj.util.StringUtil;
import com.cl.bdj.xml.AssetInfo;
import com.cl.bdj.xml.BDJXMLHandler;
import com.cl.bdj.xml.CredentialInfo;
import com.cl.bdj.xml.FileAccess;
import com.cl.bdj.xml.XMLInformation;
import com.cl.bdj.xml.XMLSaxParse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.dvb.application.AppID;

import java.util.Base64;
import sun.security.util.DerValue;
import sun.security.x509.CertificateIssuerName;

/**
 * Utility class for security manipulation, it provide lots of static method for
 *         various purpose
 * 
 */
public final class BDJSecurityUtil
{
  // Storage Type
  public static final int BUDAPerm = 1;

  public static final int APDAPerm = 2;

  private static final boolean traceEnabled = RegistryHelper.isTraceVFSManager();

  private static final BDJVFSHelper vfsHelper = BDJVFSHelper.getInstance();

  /**
   * Both lists are filled together by BUMFFormatChecker, one VP name and one BUDA name for each
   * asset that passed, and are used up by CheckFileIntegrity.
   */
  private static final ArrayList vpFileNames = new ArrayList();

  private static final ArrayList budaFileNames = new ArrayList();

  /**
   * Private default constructor, prevents instantiating this utility class
   */
  private BDJSecurityUtil()
  {
  }

  /**
   * Check whether the file name pass to the vfs manager using the requested
   * file cause it is already being used by the Application
   * 
   * @param fileName
   * @return true <br>
   *         false <br>
   */
  public static boolean CheckFileIntegrity(String fileName)
  {
    // Starts true, so a file that matches no pending name passes without an integrity check.
    boolean retVal = true;
    for(int i=0;i<vpFileNames.size();i++)
    {
      String vpFileName=(String)vpFileNames.get(i);
      // Names match as substrings in either direction, so a full path matches a stored relative
      // name and the reverse.
      if(-1!=vpFileName.indexOf(fileName)||-1!=fileName.indexOf(vpFileName))
      {
        //this VP is the first time used
        if(traceEnabled)
          BDJTrace.info("<"+vpFileName+"> is used first time");
        // Once removed, later requests for the same file skip the integrity check.
        vpFileNames.remove(i);//remove it cause there will be only one VP file using for one content
        retVal &= vfsHelper.CheckIntegrity(fileName);
      }
    }
    for(int i=0;i<budaFileNames.size();i++)
    {
      String budaFileName=(String)budaFileNames.get(i);
      if(-1!=budaFileName.indexOf(fileName)||-1!=fileName.indexOf(budaFileName))
      {        //this BUDA file is the first time used
        if(traceEnabled)
          BDJTrace.info("<"+budaFileName+"> is used first time");
        budaFileNames.remove(i);//remove it cause there will be only one buda file using for one content
        retVal &= vfsHelper.CheckIntegrity(fileName);
      }
    }
    
    //on failure drop the remaining buda&VP file names and fall back to the disc package
    if (retVal==false)
    {
      if(traceEnabled)
        BDJTrace.info("CheckIntergrity Fail:<"+fileName+">, returnToDiscPackage");
      vpFileNames.clear();
      budaFileNames.clear();
      vfsHelper.returnToDiscPackage(true);
    }

    return retVal;
  }

  /**
   * Derive the file path from caller application app ID
   * 
   * @param appID
   *          Caller application app ID
   * @param fileName
   *          fileName
   * @param readPermission
   *          read right,true of false
   * @param writePermission
   *          write right,true of false
   * @return true <br>
   *         false <br>
   */
  public static boolean checkFilePermissionInBUDA(AppID appID, String fileName, boolean readPermission, boolean writePermission)
  {
    fileName = fileName.replace('\\', '/');// Replace all the backslash to
                                           // forward slash to make the string
                                           // comparing of windows platform
                                           // correct(window file separator
                                           // char is backslah)

    if (fileName.startsWith(File.separator))
    {
      // One leading separator is cut so the name is relative, like rootDir below.
      fileName = fileName.substring(1);
    }

    // Remove the last forward slash to make string match success
    if (fileName.endsWith(File.separator))
      fileName = fileName.substring(0, fileName.length() - 1);

    // The root property loses its first character so it is relative like fileName; isPathUnder
    // puts a separator back in front of both.
    String rootDir = System.getProperty("bluray.bindingunit.root").substring(1);
    
    // Hex without leading zeros, e.g. OID 0x00000abc gives "abc".
    String orgIDStr = Integer.toHexString(appID.getOID());
    
    // A 32-digit hex disc ID; getDiscDependentDir splits it into four 8-digit blocks.
    String currentDiscID = BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
        
    String[] discDependDir = getDiscDependentDir(orgIDStr, currentDiscID);

    if (readPermission == true)// Check for read permission
    {
      // Any of the four disc dependent folders grants read access.
      for(int i=0; i<4; i++){
        if (true == isPathUnder(fileName, new StringBuffer().append(rootDir).append(File.separator).append(discDependDir[i]).toString())) // Target
          return true;
      }
      
      if (true == isPathUnder(fileName, new StringBuffer().append(rootDir).append(File.separator).append(orgIDStr).toString())) // ORGID
        return true;
      
      // This grants reading the root folder itself and its ancestors, not entries inside it.
      if (true == rootDir.startsWith(fileName)) // Read Disc Package root folder
                                                  // is granted by default
        return true;

      // Only a name longer than rootDir plus one separator can lie inside it. The rest is looked
      // up in the permission request file, e.g. rootDir "a/b" and fileName "a/b/c.txt" give
      // "c.txt".
      if (fileName.length() > rootDir.length() + 1)
      {
        return getFilePermFromPRF(BUDAPerm, appID.getOID(), appID.getAID(),
            fileName.substring(rootDir.length() + 1), "read");
      }
    } else if (writePermission == true)// Check for writePermission
    {
      // Going through BigInteger drops the leading zeros of the disc ID, e.g. "0000...01ab" gives
      // "1ab", so the result looks like "abc/1ab/".
      String orgIdAndDiscIdHexStr = new StringBuffer().append(orgIDStr).append(File.separator).append(
          new BigInteger(currentDiscID, 16).toString(16)).append(File.separator).toString();

      // Application shall not be able to directly create or overwrite bumf.xml or bumf.sf
      if (fileName.toLowerCase().endsWith(new StringBuffer().append(orgIdAndDiscIdHexStr).append("bumf.xml").toString())
          || fileName.toLowerCase().endsWith(new StringBuffer().append(orgIdAndDiscIdHexStr).append("bumf.sf").toString()))
      {
        // Both hex parts are lowercase and fileName is lowercased, so every case spelling of the
        // two files is refused. This throws instead of returning false.
        throw new SecurityException(new StringBuffer().append("Application shall not be able to directly create or overwrite <")
            .append(orgIdAndDiscIdHexStr).append("bumf.xml and bumf.sf>!(Spec Part 3-1, Section 5.7)\n").toString());
      }

      // Disc dependent unique folder permission is granted by default
      for(int i=0; i<4; i++){
        if (isPathUnder(fileName, new StringBuffer().append(rootDir).append(File.separator).append(discDependDir[i]).toString()))
          return true;
      }

      // The organization folder grants write access as well as read access.
      if (isPathUnder(fileName, new StringBuffer().append(rootDir).append(File.separator).append(orgIDStr).toString())) // ORGID
        return true;

      // Same relative lookup as for read, with action "write".
      if (fileName.length() > rootDir.length() + 1)
      {
        return getFilePermFromPRF(BUDAPerm, appID.getOID(), appID.getAID(),
            fileName.substring(rootDir.length() + 1), "write");
      }
    }

    // Reached when neither flag is set or no rule grants access.
    return false;
  }

  /**
   * Both paths get a leading separator, so they compare as absolute paths from the same root.
   */
  private static boolean isPathUnder(String fileName, String dirPath)
  {
    return FileUtil.isSubFileorDirectory(new File(File.separator + dirPath), new File(File.separator + fileName));
  }

  /**
   * Convert path name with backslah to slash
   * 
   * @param szFilePath
   *          path name with backslash
   * @return path name withslash
   */
  public static String convertPathSlash(String szFilePath)
  {
    // Joins the backslash-separated tokens with '/', e.g. "a\b\c" gives "a/b/c", with no trailing
    // slash added.
    String retPath = "";
    String[] tokens = StringUtil.split(szFilePath, '\\');

    for (int i = 0; i < tokens.length; i++)
    {
      if (i != tokens.length - 1)
        retPath = new StringBuffer().append(retPath).append(tokens[i]).append("/").toString();
      else
        retPath = new StringBuffer().append(retPath).append(tokens[i]).toString(); // Last one has no forward slash
    }

    return retPath;
  }

  /**
   * Create directory that write permission is true corresponding to Permission.perm file
   * @param permList list of the permission file
   */
  public static void createCredentialDir(List permList)
  {
    // The result of mkdirs is ignored, so a folder that already exists is fine.
    for(Iterator it = permList.iterator(); it.hasNext();)
    {
      String fileName = ((FileAccess)it.next()).m_szFilePath;
      File permDir = new File(fileName);
      permDir.mkdirs();
    }
  }
  
  /**
   * Get disc dependent folder with UOHash format
   * 
   * @param orgIDStr
   * 
   * @param discIDStr
   * 
   * @return uohash string array
   */
  public static String[] getDiscDependentDir(String orgIDStr, String discIDStr)
  {
    // discIDStr needs at least 32 hex digits, or substring throws. Each 8-digit block is parsed as
    // a long, so "ffffffff" fits.
    String[] hexStrUOSet = new String[4];
    String[] discDependentDir = new String[4];
    
    //split the disc ID into four 8-digit blocks, each written as hex without leading zeros
    for(int i=0; i<4; i++){
      // E.g. the block "000000ab" becomes "ab".
      hexStrUOSet[i]=Long.toHexString(Long.parseLong(discIDStr.substring(i*8, (i+1)*8), 16));
    }
    
    //each entry is the orgID followed by a decreasing number of blocks
    for(int i=0; i<4; i++){
      // With orgID "abc" and blocks b0..b3, entry 0 is "abc/b0/b1/b2/b3" and entry 3 is "abc/b0".
      discDependentDir[i] = orgIDStr;
      for(int j=0; j<4-i; j++)
        discDependentDir[i] = new StringBuffer().append(discDependentDir[i]).append(File.separator).append(hexStrUOSet[j]).toString();
    }
    
    return discDependentDir;
  }
  /**
   * Get the file permission By parsing "Permission requst file"
   * 
   * @param storageType
   *          BUDA or APDA
   * 
   * @param orgID
   * 
   * @param fileName
   *          file
   * 
   * @param action
   *          Request access to the file read or write ?
   * 
   * @return the file access permission, <br>
   *         true if has access permission <br>
   *         false if has no access permission
   */
  public static boolean getFilePermFromPRF(int storageType, int orgID, int appID, String fileName, String action)
  {
    // Access is granted only when fileName equals, ignoring case, an entry of the current
    // context's credential list whose flag for the action is "true", and that credential's
    // signature then verifies.
    if (traceEnabled)
    {
      String TraceinforMsg = new StringBuffer().append("StorageType(").append(storageType).append("),OrgID(").append(orgID).append(
          "),AppID(").append(appID).append("),File(").append(fileName).append("),Action(").append(action).append(")").toString();
      BDJTrace.info(TraceinforMsg);
    }
    MainXletContext xletContext = MainXletContext.getCurrentContext();//based on such an assumption that when having Security issue, the xletContext is the current loaded app

    // Without a context there is no credential info, so access is denied.
    if (null == xletContext)
    {
      BDJTrace.info("Current Context is null");
      return false;
    }
    BDJXMLHandler m_CredentialInfo = xletContext.getCredentialInfo();

    if (null == m_CredentialInfo)
      return false;
    
    ArrayList credList = null;
    String rootDir = null;

    // Picks the credential list and the root folder that is used to build the full path of the
    // file.
    switch (storageType)
    {
      case BDJSecurityUtil.BUDAPerm:
        credList = m_CredentialInfo.getBUDACredentialList();
        rootDir = System.getProperty("bluray.bindingunit.root");
        break;
      case BDJSecurityUtil.APDAPerm:
        credList = m_CredentialInfo.getAPDACredentialList();
        rootDir = System.getProperty("dvb.persistent.root");
      default:
    }

    // The org ID is "0x" followed by hex. The prefix is cut before parsing, e.g. "0x00000abc"
    // gives 2748, which must equal the context OID.
    String inputOIDStr = m_CredentialInfo.getOrgID().substring(2 /* Trim out 0x */);

    // Check this access permission file correspond to currents loaded read
    // disc
    if ((null == m_CredentialInfo.getOrgID())
        || (!(true == (xletContext.getOID() == (int) (Long.parseLong(inputOIDStr, 16))))))
    {
      if (traceEnabled)
      {
        BDJTrace.info("The orgid within Permission Request File isn't equal to the one of current inserted disc");
      }
      return false;
    }

    boolean retVal = false;
    
    for (int i = 0; i < credList.size(); i++)
    {
      CredentialInfo currentCred = (CredentialInfo) credList.get(i);

      ArrayList fileList = currentCred.m_FileList;

      // The break below only leaves this inner loop, so every credential with a matching entry is
      // examined.
      for (int j = 0; j < fileList.size(); j++)// Check the file list of
                                                 // current CredentialInfo
      {
        if (true == fileName.equalsIgnoreCase((String) (fileList.get(j))))
        {
          // The action and the flag strings compare ignoring case. Any flag other than "true"
          // denies.
          if ((true == action.equalsIgnoreCase("read"))
              && (true == "true".equalsIgnoreCase((String) (currentCred.m_ReadPermList.get(j)))))
          {
            retVal = true;
          } else if ((true == action.equalsIgnoreCase("write"))
              && (true == "true".equalsIgnoreCase((String) (currentCred.m_WritePermList.get(j)))))
          {
            retVal = true;
          }
          if (true == retVal)
          {
            try{
              // The digest state is reset before each verification.
              currentCred.resetDigest();
              retVal = currentCred.verifySignature(orgID, appID, xletContext);//if the digests of cached PRF file are unmatched, it happens as cacheIntergrity Fails
            }catch(Exception e){
              retVal = false;
              e.printStackTrace();
            }
          }
          break;
        }
      }
    }
    
    // When access is granted, missing parent folders of the target are created so the caller can
    // then write it.
    File file = new File(new StringBuffer().append(rootDir).append(File.separator).append(fileName).toString());
    File parentDir = file.getParentFile();
    if ((true == retVal) && (false == parentDir.exists()))
    {
      // If the file is application owned and parent file not exits
      // ,create it now
      parentDir.mkdirs();
    }

    return retVal;
  }

  /**
   * Get hex format digest<br>
   * 
   * @param digestArrary
   *          original byte array
   * @param digestAlgo
   *          Aglorithm
   * @return hex format digest
   */
  public static String getHexFormDigest(byte[] digestArrary, String digestAlgo)
  {
    // Returns null for null or empty input instead of a digest of nothing.
    if ((null == digestArrary) || (0 == digestArrary.length))
    {
      return null;
    }

    MessageDigest digest = null;
    try
    {
      digest = MessageDigest.getInstance(digestAlgo);
    } catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }

    // SHA1 yields a 20-byte digest, which is returned as a hex string.
    return StringUtil.BinaryToHexString(digest.digest(digestArrary));
  }

  /**
   * Get permission parsing data structire<br>
   * 
   * @param fileData
   *          permission file data
   * @return parsing data structure of permission file
   */
  public static XMLInformation getPermReqFileData(byte[] fileData)
  {
    XMLInformation xmlInform = null;

    // Returns null for null or empty data.
    if ((null == fileData) || (0 == fileData.length))
    {
      return xmlInform;
    }

    // Parsing runs in the XMLSaxParse constructor; the result is read from its field.
    XMLSaxParse saxParse = new XMLSaxParse(new ByteArrayInputStream(fileData));
    xmlInform = saxParse.m_oXMLInformation;
    return xmlInform;
  }

  /**
   * Get File path<br>
   * 
   * @param OrgID
   *          organization ID
   * @param AppID
   *          application ID
   * 
   * @return the absolute path string that contains the path of .perm file of application
   */
  public static String getPermReqFilePath(int OrgID, int AppID)
  {
    // The path mirrors the class package. For class "a.b.Main", the folders a/b/ are added under
    // the app base directory and the file is bluray.Main.perm or dvb.Main.perm.
    String cacheBase = AppsDatabaseHelper.getAppJarCacheBase(OrgID, AppID);
    String cachePath = new StringBuffer().append(AppsDatabaseHelper.getAppBaseDirectory(OrgID, AppID)).append(File.separatorChar).toString();

    String appClass = AppsDatabaseHelper.getAppClassname(OrgID, AppID);

    String tempArray[] = StringUtil.split(appClass, '.');
    for (int i = 0; i < tempArray.length - 1; i++)
    {
      cachePath = new StringBuffer().append(cachePath).append(tempArray[i]).append(File.separatorChar).toString();
    }

    String permFileNameBluray = new StringBuffer().append(cacheBase).append(cachePath).append("bluray.").append(
        tempArray[tempArray.length - 1]).append(".perm").toString();
    String permFileNameDVB = new StringBuffer().append(cacheBase).append(cachePath).append("dvb.").append(
        tempArray[tempArray.length - 1]).append(".perm").toString();
    // bluray wins when both files exist. Returns null when neither exists.
    if (true == new File(permFileNameBluray).exists()) // If bluray.class.perm exist use blue-ray first
    {
      return permFileNameBluray;
    } else if (true == new File(permFileNameDVB).exists())
    {
      return permFileNameDVB;
    }

    return null;
  }

  /**
   * Get permission root certificate digest<br>
   * 
   * @param encodedRange
   * 
   * @param permFileSigner
   * 
   * @param xletContext
   * 
   * @return digest String
   */
  public static String getPermRootCertDigest(String encodedRange, String permFileSigner, MainXletContext xletContext)
  {
    String returnPermRootCertDigest = null;

    String BaseDir = AppsDatabaseHelper.getAppCacheBase();// get root path of cache folder
    String appBasePath = AppsDatabaseHelper.getAppBaseDirectory(xletContext.getOID(), xletContext.getAID());
    // The jar name is the first five characters of the app base directory followed by ".jar".
    String urlString = new StringBuffer().append(BaseDir).append(appBasePath.substring(0, 5)).append(".jar").toString();
    try
    {
      JarFile jarFile = new JarFile(urlString);
      // The certificate chain is read from the SIG-BD00.RSA signature block.
      JarEntry sigEntry = (JarEntry)jarFile.getEntry("META-INF/SIG-BD00.RSA");
      InputStream instr = jarFile.getInputStream(sigEntry);

      CertificateFactory cf = CertificateFactory.getInstance("X509");
      Collection c = cf.generateCertificates(instr);
      X509Certificate[] xletCerts = (X509Certificate[])c.toArray(new X509Certificate[0]);

      // The MIME decoder tolerates line breaks. The decoded DER value holds an issuer name, which
      // becomes the first name to look for.
      byte[] certBytes = Base64.getMimeDecoder().decode(permFileSigner);

      DerValue issuerDv = new DerValue(certBytes);
      CertificateIssuerName cin = new CertificateIssuerName(issuerDv.getData());
      String encodedCertIssuer = cin.toString();

      // Walk up the certificate chain starting from the signer's issuer
      X509Certificate lastCert = null;

      // Walks up the chain. A certificate whose subject equals the current name becomes lastCert,
      // its issuer becomes the next name, and the scan restarts at index 0. A self-signed root
      // matches itself again, which ends the walk with lastCert as the top certificate.
      for (int i = 0; i < xletCerts.length; i++)
      {
        Principal p = null;
        p = xletCerts[i].getSubjectX500Principal();

        if (encodedCertIssuer.equals(p.toString()))
        {
          if(xletCerts[i].equals(lastCert)) // Found last level of signer certificate
            break;

          encodedCertIssuer = xletCerts[i].getIssuerX500Principal().toString();
          lastCert = xletCerts[i];

          i = -1;// Loop again from the first certificate
        }
      }

      // Hex SHA1 of the DER encoding of the top certificate.
      returnPermRootCertDigest = getHexFormDigest(lastCert.getEncoded(), "SHA1");
    } catch (IOException e)
    {
      e.printStackTrace();
    } catch (CertificateException e)
    {
      e.printStackTrace();
    }

    // Null when the jar or certificates cannot be read.
    return returnPermRootCertDigest;
  }

  /**
   * Get file path of *.RSA ('BD/META-INF/SIG-BDXX.RSA', where 'BD' is root xlet file name)
   * 
   * @param OrgID
   * 
   * @param AppID
   * 
   * @return file path string of *.RSA
   */
  public static String getSignatureBlockFile(int OrgID, int AppID)
  {
    // Looks in META-INF under the first component of the app base directory.
    String cacheBase = AppsDatabaseHelper.getAppJarCacheBase(OrgID, AppID);
    String dirNames = AppsDatabaseHelper.getAppBaseDirectory(OrgID, AppID);// "BD/";
    dirNames = new StringBuffer().append(cacheBase).append(StringUtil.split(dirNames, File.separator)[0]).append(File.separator).append("META-INF").toString();

    File metaDir = new File(dirNames);
    if (null != metaDir)
    {
      String[] fileList = metaDir.list();
      String fileName;
      for (int i = 0; i < fileList.length; i++)
      {
        fileName = fileList[i].toUpperCase();

        // Length 12 means "SIG-BD", two characters and ".RSA", e.g. "SIG-BD00.RSA". The returned
        // name is uppercased.
        if ((12 == fileName.length()) && (fileName.startsWith("SIG-BD"))
            && (true == fileName.endsWith(".RSA")))
        {
          return new StringBuffer().append(dirNames).append(File.separator).append(fileName).toString();
        }
      }
    }

    return null;
  }

  /**
   * Judge the argument id is in signed range or not
   * 
   * @param id.
   *          group id argument
   * 
   * @return If in signed range return true else return false.
   */
  public static boolean isAppIDSignedRange(int id)
  {
    // 0 to 16383 (0x3FFF) is unsigned and gives false. 16384 to 32767 (0x7FFF) is signed and gives
    // true. Any other value throws SecurityException.
    if (id >= 0)
    {
      if (id <= 16383)
      {
        return false;
      } else if (id <= 32767)
      {
        return true;
      } else
      {
        throw new SecurityException();
      }
    } else
    {
      throw new SecurityException();
    }
  }
  
  public static boolean BUMFFormatChecker(String fileName)
  {
    // Checks bumf.xml. On success, records the VP and BUDA names of the accepted assets for
    // CheckFileIntegrity.
    BDJXMLHandler bumfXMLHander = new BDJXMLHandler();
    
    try
    {
      FileInputStream in = new FileInputStream(fileName);
      byte[] bumfXMLcontent = new byte[in.available()];
  
      in.read(bumfXMLcontent);
      in.close();
      
      bumfXMLHander.parseXMLFile(bumfXMLcontent, true);
    } catch (IOException e) 
    {
      return false;
    }
    
    // The root element must end with "manifest" and the namespace must be urn:BDA:bdmv;manifest,
    // ignoring case.
    if((null==bumfXMLHander.getRoot())||(false==(bumfXMLHander.getRoot().endsWith("manifest"))))
      return false;
    if ((null == bumfXMLHander.getNameSpace())||(false==(bumfXMLHander.getNameSpace().equalsIgnoreCase("urn:BDA:bdmv;manifest"))))
      return false;
    
    String orgIDHexStr = bumfXMLHander.getOrgID();
    if((null==orgIDHexStr)||!(orgIDHexStr.startsWith("0x"))||!(10==orgIDHexStr.length()))
      return false;//<orgID> attribute MUST start with "0x" and the follow string should be 4-Byte long, the defaulted length would be 10
    
    orgIDHexStr = bumfXMLHander.getOrgID().substring(2).toLowerCase();//cause all character hex string recognised by JAVA with lower case
    MainXletContext xleContext = MainXletContext.getCurrentContext();   
    // The context OID is zero padded to 8 hex digits, e.g. 0xabc gives "00000abc", and compared
    // ignoring case.
    if (false==(StringUtil.toZeroPadString(Integer.toHexString(xleContext.getOID()), 8).equalsIgnoreCase(orgIDHexStr)))
    {
      if(traceEnabled)
        BDJTrace.info("The value of <orgID> attribute (= "+Long.parseLong(orgIDHexStr,16)+")"+"isn't equal to the orgid of the current inserted disc(= "+xleContext.getOID()+").");
      return false;
    }
    
    String discIDHexStr = (bumfXMLHander.getDiscID());
    //in BDMV/BUMF/ROOT/bumf.xml  will have <discID> field with 34 bytes Long, it's "0xabcd.....", abcdfffe
    if((null==discIDHexStr)||!(discIDHexStr.startsWith("0x"))||!(34==discIDHexStr.length()))
      return false;//<discID> attribute MUST start with "0x" and the follow string should be 16-Byte long, the defaulted length would be 34
    
    //not check for <ds:RSAKeyValue>,<ds:Modulus> and <ds:Exponent>
    
    boolean retVal = true;
    ArrayList fileInfoList = bumfXMLHander.getAssetInfoList();
    ArrayList credInfoList = bumfXMLHander.getBUMFCredentialList();
    ArrayList currentCredList = xleContext.getCredentialInfo().getBUDACredentialList();
    String budaFile = null, vpFile = null;
    int credID_of_FileInfo = -1;
    String digestVal_of_CredDigest = null;
    
    // retVal is reset for each asset. The first failing asset clears both lists and stops the
    // scan. With no assets the result is true.
    for(int i=0; i<fileInfoList.size(); i++)
    {
      retVal = false;
      AssetInfo fileInfo = (AssetInfo)fileInfoList.get(i);
      
      vpFile = fileInfo.m_VPFilename;
      // Assets under BDMV/STREAM/ pass without checks and are not recorded, because continue skips
      // the adds below.
      if (-1!=vpFile.indexOf("BDMV/STREAM/"))
      {
        retVal = true;
        continue;
      }
      
      budaFile = fileInfo.m_BUDAFile;
      // BUDA files under the disc's own organization folder pass without a credential.
      if (true == (budaFile.toLowerCase().startsWith(orgIDHexStr)) )//string budafile =  "localfolder/organizatioID.ambd"
      {
        retVal = true;
      }
      else
      {
        credID_of_FileInfo = fileInfo.m_CredentialID;
        digestVal_of_CredDigest = null;
        // -1 means no credential, and such an asset fails.
        if(-1!=credID_of_FileInfo)
        {
          CredentialInfo dstCredInfo = null;
          // The grantor hash is taken from the BUMF credential with the same ID.
          for(int j=0; j<credInfoList.size(); j++)
          {
            dstCredInfo = (CredentialInfo)credInfoList.get(j);

            if(dstCredInfo.m_credentialID == credID_of_FileInfo)
            {
              digestVal_of_CredDigest = dstCredInfo.m_grantorHash;// get digest value
              break;
            }
          }
          // Runs only when a grantor hash was found. The first current BUDA credential listing
          // this file decides the result; an exception moves on to the next credential.
          for(int k=0; null!=digestVal_of_CredDigest && k<currentCredList.size(); k++)
          {
            CredentialInfo currentcredInfo = (CredentialInfo)currentCredList.get(k);//it has been digest passed
            
            if (true==currentcredInfo.m_FileList.contains(fileInfo.m_BUDAFile))
            {
              try
              {          
                currentcredInfo.setGrantorHash(digestVal_of_CredDigest);//use currentCredInfo to verify Grantor's Signature digestVal_of_CredDigest
                currentcredInfo.resetDigest();//re-initialise
                retVal = currentcredInfo.verifySignature(xleContext.getOID(), xleContext.getAID(), xleContext);//validate Grantor's Signature
                break;
              } catch (Exception e)
              {
                e.printStackTrace();
              }
            }
          }
        }
      }
      
      if (false == retVal)
      {
        //some budafile is not matched
        vpFileNames.clear();
        budaFileNames.clear();
        break;
      }
      // Both names are added together, so the two lists stay in step.
      vpFileNames.add(fileInfo.m_VPFilename);// Storing all VP file entry for later accessing using
      budaFileNames.add(fileInfo.m_BUDAFile);// Storing all BUDA file entry for later accessing using
    }
    
    return retVal;
  }
}
