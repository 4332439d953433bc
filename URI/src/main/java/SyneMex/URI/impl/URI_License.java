/*
 * Handles a licence bound to one machine. A request holds the serial number, the MAC addresses of
 * the non-loopback interfaces and the DMI product UUID. generateRequest writes it as JSON,
 * encrypted by an RSAEncription built from a bundled public key. verifyLicense decrypts the
 * licence file and scores it against a freshly built request. initMelreDex must run first: it sets
 * the folders, syncs the licence file with its backup and creates the cipher used by the later
 * calls. All state is static; verifyLicense fills the loaded licence and the validity flag that
 * the getters read. The USB helpers copy the request out and the licence in through either USB
 * mounts or the simulator's programs folder. A separate item counter gives a free allowance.
 */
package SyneMex.URI.impl;

import IC_File.IC_File_2;

import MellaTec.LinuxShellCommands;

import IxvaRel.RSAEncription;
import IxvaRel.Util_EncryptDecrypt;

import SyneMex.URI.Logger.URILogger;

import MelreDex.MelreDexData;
import MelreDex.URIURCapLicenseData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.security.PublicKey;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

public class URI_License {
    
    /**
     * Cipher transformation passed to RSAEncription together with the public key.
     */
    private static final String uriCipherType = "RSA/ECB/PKCS1Padding";  
    /**
     * The package name as a classpath folder, where the public key resource is looked up.
     */
    private static final String resourcePath = URI_License.class.getPackage().getName().replace('.', '/');
    private static PublicKey key;
    private static RSAEncription rsaEncription;
    private static String serialNo;
    private static String licenseDir = null; // define after "createDirectories()"
    private static String programsDir = null; // define after "createDirectories()"
    private static String iSeeUiDir = null; // define after "createDirectories()"
    private static String licenseFilePrefixName = "UR";
    private static String productName = "iSee Ui";
    /**
     * The licence loaded by the last verifyLicense, with its status set there; the getters read
     * it. It is null before that call and when no licence file was read.
     */
    private static URIURCapLicenseData g_license = null;   
    /**
     * Dates in the licence JSON are read and written with this pattern.
     */
    private static Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create();
    private static boolean bValid = false;
    /**
     * Free allowance, used by isValidForFree; callers set and raise iNumItems.
     */
    private static int iMaxItems = 8;
    private static int iNumItems = 0;
    
    /**
     * Each step needs the one before: checkBackup needs the folders that createDirectories sets.
     * An exception stops the steps after it, with bValid already false.
     */
    public static void initMelreDex(String sn) throws Exception {
        // Used for the file names. getSerialNo instead returns the serial read from the licence.
        serialNo = sn;
        bValid = false;
        
        // create directories first
        createDirectories();       
        
        // check backups and restore to license folder
        checkBackup();

        // create key
        key = Util_EncryptDecrypt.getPublicKey(URI_License.class.getClassLoader(), resourcePath + "/uriPublicKey.der", "RSA");        
        rsaEncription = new RSAEncription(key,uriCipherType);      
    } 
    
    public static String getISeeUiFolderPath() {
        return iSeeUiDir;
    }
    
    public static void setNumItems( int num) {
        iNumItems = num;
    }
    
    public static int getMaxItems() {
        return iMaxItems;
    }
    
    public static  void increaseNumItems() {
        iNumItems++;
    }
    
    /***************************************************************************
     * PUBLIC "GETTERS" 
     **************************************************************************/    
    public static String getSerialNo() {
        // Returns the licence's serial number, not the one given to initMelreDex.
        if (g_license != null) {
            return g_license.serialNo;
        }
        return null;
    }
    
    public static String getLicenseId() {
        if (g_license != null) {
            return g_license.licenseId;
        }
        // Returns an empty string, not null, when no licence is loaded.
        return "";
    }
    
    public static MelreDexData.LicenseTypes getLicenseType() {
        if (g_license != null) {
            if (g_license.licenseType != null) {
                return g_license.licenseType;
            } else {
                return MelreDexData.LicenseTypes.None;
            }
        }
        return MelreDexData.LicenseTypes.None;
    }
    
    public static MelreDexData.LicenseStatus getLicenseStatus() {
        if (g_license != null) {
            if (g_license.licenseStatus != null) {
                return g_license.licenseStatus;
            } else {
                return MelreDexData.LicenseStatus.None;
            }
        }
        return MelreDexData.LicenseStatus.None;
    }
    
    public static Date getValidUntilDate() {
        if (g_license != null) {
            if (g_license.validUntil != null) {
                return g_license.validUntil;
            }
            return null;
        }
        return null;
    }
      
    public static String getValidDateAsString() {
        if (g_license != null) {
            if (g_license.validUntil != null) {
                return getDateAsString(g_license.validUntil);
            }
            // A licence without validUntil shows today's date.
            return getDateAsString(new Date());
        }
        return "No license";
    }
    
    public static boolean isValidForFree() {
        // The limit itself is allowed: with the default of 8, counts up to 8 pass and 9 fails.
        if (iNumItems <= iMaxItems) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Synchronized like verifyLicense, so a caller waits for a running verification and then sees
     * its final flag.
     */
    public static synchronized boolean isValid() {
        return bValid;
    }
    
    /***************************************************************************
     * PRIVATE HELPERS
     **************************************************************************/    
    
    private static String getDateAsString(Date date) {
        // Created on each call, since SimpleDateFormat is not thread-safe. Month names follow the
        // default locale.
        DateFormat df = new SimpleDateFormat ("dd MMM yyyy");
        return df.format(date);
   }  
    
    private static ArrayList<String> getMacAddresses() throws Exception {
        ArrayList <String> macAddresses = new ArrayList<>();
        try {        
            Enumeration<NetworkInterface> netInt = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface netIf : Collections.list(netInt)){
                // we don't accept "lo" as a valid MAC address to register
                if (!netIf.getDisplayName().equals("lo")) {
                    // Interfaces with no hardware address give null and are skipped.
                    byte[] mac = netIf.getHardwareAddress();
                    if (mac != null) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mac.length; i++) {
                            // Each byte becomes two lowercase hex digits joined by ':', so bytes
                            // 0x00, 0x1a, 0xab give '00:1a:ab'. %x prints a negative byte by its
                            // unsigned value.
                            sb.append(String.format((i==0)?"%02x":":%02x", mac[i]));
                        }    
                        String macAddress = sb.toString();
                        macAddresses.add(macAddress);
                    }
                }

            } 
            // compare only checks membership, so the order of the list does not matter.
            return macAddresses;
        } catch (Exception e) {
            throw e;
        }
    }
    
    private static String getMachineUUID() throws Exception {
        String machineUUID = null;
        
        // detect operating system of the machine running this code
        String OS = (System.getProperty("os.name")).toLowerCase();
        
        // if we are treating a MacOS or Linux machine
        if ((OS.indexOf("mac") >= 0) || (OS.indexOf("linux") >= 0)) {
            ArrayList<String> result;
            try {
                // Reads the DMI product UUID file, taking the first line of output. An empty
                // result throws here and goes to the fallback.
                result  = LinuxShellCommands.executeSystemCommandOut(new String[] {"cat","/sys/class/dmi/id/product_uuid"});
                machineUUID = result.get(0).trim();               
            } catch(Exception e) {
                // if something went wrong, try another way
                URILogger.addToLogNL("Error occured trying to get machineUUID. Trying old code", true);
                try {               
                    Runtime runtime = Runtime.getRuntime();
                    byte[] content = new byte[1024];
                    Process process = runtime.exec("cat /sys/class/dmi/id/product_uuid");
                    process.getInputStream().read(content);
                    // trim also drops the zero bytes left in the unused part of the buffer.
                    machineUUID = (new String(content)).trim();       
                } catch(Exception e2) {
                    machineUUID = null;
                    throw e2;
                }                   
            }            
        } else { // if we are treating another operating system then throw an error
            // On any OS other than macOS or Linux, makeLicenseRequest and therefore verifyLicense
            // throw.
            throw new Exception("Found os: " +OS+ ",in getMachineUUID() is not recognized.");
        }        
        return machineUUID;
    }
    
    private static String makeLicenseFileName() {
        // For serial 'S1' this gives licenseFilePrefixName + '.S1.license'; the request name below
        // differs only in its '.license_request' ending.
        return licenseFilePrefixName + "." + serialNo + ".license";
    }
    
    private static String makeLicenseRequestFileName() {
        return licenseFilePrefixName+"."+serialNo+".license_request";
    }
    
    /***************************************************************************
     * PUBLIC REQUEST AND COMPARE
     **************************************************************************/
    public static URIURCapLicenseData makeLicenseRequest() throws Exception {
        // Reads the identity again on each call; a failure reading the interfaces or the UUID
        // throws.
        URIURCapLicenseData licReq = new URIURCapLicenseData(serialNo, getMacAddresses(), getMachineUUID()); 
        return licReq;
    }
    
    public static void generateRequest() throws Exception {
        try {
            URIURCapLicenseData req = makeLicenseRequest();
            // Only serialNo, macAddresses and machineUUID are set, and Gson leaves out null fields
            // by default.
            String json = gson.toJson(req);
            FileOutputStream out = new FileOutputStream(""+licenseDir+"/"+makeLicenseRequestFileName());
            // The whole JSON is encrypted in one call by the cipher set up in initMelreDex.
            out.write(rsaEncription.RSAEncryptMessage(json.getBytes()));
            out.close();
        } catch (Exception e) {
            throw e;
        }     
    }
    
    public static synchronized boolean verifyLicense() throws Exception {
        bValid = false;
        // Cleared first, so a missing or mismatching licence leaves no earlier result behind.
        g_license = null;
        // Built before the file is read, so a machine whose identity can't be read throws before
        // the licence is touched.
        URIURCapLicenseData req = makeLicenseRequest();
        Date now = new Date();
        try {
            g_license = loadLicense();
            if (g_license != null) {                                  
                double res = g_license.compare(req);
                // More than half of the identity must match. Serial and UUID with no MAC gives
                // 2/3, about 0.67, which is valid. Serial plus half the MACs gives (1 + 0.5) / 3 =
                // 0.5, which is not.
                bValid = (res>0.5);
                if (bValid) {
                    // Only Full and Trial set a status here; other types keep bValid and the
                    // status read from the file.
                    if (g_license.licenseType == MelreDexData.LicenseTypes.Full) {
                        g_license.licenseStatus = MelreDexData.LicenseStatus.Valid;
                    } else if (g_license.licenseType == MelreDexData.LicenseTypes.Trial) {
                        // A Trial is valid only strictly before validUntil. A missing date throws
                        // and goes to the catch below.
                        if (g_license.validUntil.after(now)) {
                            g_license.licenseStatus = MelreDexData.LicenseStatus.Valid;
                        } else {
                            g_license.licenseStatus = MelreDexData.LicenseStatus.Expired;
                            bValid = false;
                        }
                    }
                } else {
                    g_license.licenseStatus = MelreDexData.LicenseStatus.Invalid;
                }            
            } 
        } catch(Exception e) { 
            e.printStackTrace();
            
            if (g_license != null) {            
                // A loaded licence is kept but marked Invalid, and the error is rethrown to the
                // caller.
                g_license.licenseStatus = MelreDexData.LicenseStatus.Invalid;
            } 
            throw e;
        }
        return bValid;
    } 
    
    private static URIURCapLicenseData loadLicense() throws Exception {
        URIURCapLicenseData result  = null;
        try {          
            byte[] licenseSecret = IC_File_2.getFileAsByteArray(new File(""+licenseDir+"/"+makeLicenseFileName()));        
            // When the read gives null, no licence is returned and verifyLicense keeps bValid
            // false.
            if (licenseSecret != null) {
                // Decrypted with the platform default charset, the same one getBytes used for
                // requests.
                String json =  new String(rsaEncription.RSADecryptMessage(licenseSecret));
                result = gson.fromJson(json, URIURCapLicenseData.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return result;
    }
    
    /***************************************************************************
     * COPY, DELETE LICENSE 
     **************************************************************************/
    
    public static boolean copyLicenseRequestToUsb() throws Exception {
        boolean bSuccess = false; 
        
        String fromPath = licenseDir+"/"+makeLicenseRequestFileName(); 
        
        // if using real robot
        if (!iSeeUiDir.contains("/home/")) { 
            // then get the mount point of the usb drive
            ArrayList<String> usbMount = LinuxShellCommands.findUSBMountPoint(programsDir);
            // The file is copied to every mount, and one successful copy is enough for true. With
            // no mount found the method returns false.
            if (!usbMount.isEmpty()) {               
                for (String usbDisk : usbMount) {
                    boolean suc = LinuxShellCommands.copyFile(fromPath, usbDisk+"/");
                    bSuccess |= suc;
                }
                LinuxShellCommands.syncDisk();
                return bSuccess;
            }            
        } else { // if using the simulator
            // In the simulator the programs folder takes the place of the USB stick.
            bSuccess = LinuxShellCommands.copyFile(fromPath, programsDir+"/");
        }
        return bSuccess;    
    }
    
    public static boolean copyLicenseFromUsb() throws Exception {
        boolean bSuccess = false; 
        
        String toPath = licenseDir+"/"; 
        String lic = makeLicenseFileName();
        
        // if using real robot
        if (!iSeeUiDir.contains("/home/")) { 
            // then get the mount point of the usb drive
            ArrayList<String> usbMount = LinuxShellCommands.findUSBMountPoint(programsDir);
            if (!usbMount.isEmpty()) {   
                for (String usbDisk : usbMount) {
                    // The licence must lie at the top level of the stick under
                    // makeLicenseFileName's name.
                    boolean suc = LinuxShellCommands.copyFile(usbDisk+"/"+lic, toPath);
                    bSuccess |= suc;
                }
                LinuxShellCommands.syncDisk();
                return bSuccess;                
            }            
        } else {           
            // In the simulator the licence is taken from the programs folder.
            bSuccess = LinuxShellCommands.copyFile(programsDir+"/"+lic, toPath);                        
        }
        return bSuccess;    
    }
    
    public static boolean deleteLicense() {
        String path = licenseDir+"/"; 
        String lic = makeLicenseFileName();
        String licPath = path + "/" + lic;
        boolean bSuccess = LinuxShellCommands.deleteFile(licPath);
        return bSuccess;

    }

    /***************************************************************************
     * HELPER FUNCTIONS
     **************************************************************************/        
    
    private static void createDirectories() throws Exception {
        // Becomes '/home/' + productName on a robot, and '/home/ur/' + productName in the
        // simulator.
        licenseDir = "/home";
                
        String progDirRealUR = "/programs";     
        String progDirURSim = "/home/ur/ursim-current/programs";
        File tmpDir = new File(progDirRealUR);
        // An existing /programs folder marks a real robot; otherwise the simulator's programs path
        // is created.
        if (tmpDir.exists() && tmpDir.isDirectory()) { // if we are in a real robot
            programsDir = progDirRealUR;            
        } else {            
            programsDir = progDirURSim;
            boolean exists = LinuxShellCommands.makeDir(programsDir);
            // A false result from makeDir ends initMelreDex with an exception.
            if (exists) {
                licenseDir+="/ur";
            } else {
                throw new Exception("Could not generate programs directory");
            }
        }       
        licenseDir += "/" + productName;
        boolean exists2 = LinuxShellCommands.makeDir(licenseDir);
        if (!exists2) {
            throw new Exception("Could not generate license directory");
        }
        
        // Hidden folder in the programs folder, named '.' + productName, where checkBackup keeps a
        // copy of the licence.
        iSeeUiDir = programsDir + "/." + productName;
        exists2 = LinuxShellCommands.makeDir(iSeeUiDir);
        if (!exists2) {
            // Cleared so that a failed init leaves no backup path set.
            iSeeUiDir = null;
            throw new Exception("Could not generate iSeeUi directory in programs folder");
        }        
    }
    
    private static void checkBackup() throws Exception {
        boolean bSuccess = false;
        File licenseFile = new File(""+licenseDir+"/"+makeLicenseFileName());
        File licenseBackupFile = new File(""+iSeeUiDir+"/"+makeLicenseFileName());
          
        // Acts only when exactly one of the two files exists and copies it to the other folder.
        // When both exist nothing is compared or copied, and when neither exists nothing happens.
        if (licenseFile.exists() && !licenseBackupFile.exists()) {
            bSuccess = LinuxShellCommands.copyFile(licenseFile.getAbsolutePath(), iSeeUiDir+"/");
            if (!bSuccess) {
                throw new Exception("Could not backup the license file into the backup folder. Backup folder exists?: "+(new File(iSeeUiDir)).exists());
            }
        } else if (!licenseFile.exists() && licenseBackupFile.exists()) {
            bSuccess = LinuxShellCommands.copyFile(licenseBackupFile.getAbsolutePath(), licenseDir+"/");
            if (!bSuccess) {
                throw new Exception("Could not restore the license file from the backup folder into the license folder. License folder exists?: "+(new File(licenseDir)).exists());

            }
        }
    }

}
