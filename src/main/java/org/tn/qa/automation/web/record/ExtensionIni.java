/*
 * Keeps the non-blank lines of an extension ini file in a list, loaded once by the constructor,
 * edited in place, and saved only when write is called. Because blank lines are dropped on read,
 * every index used here counts non-blank lines only. addExtensionDir inserts a numbered entry just
 * above the [ThemeDirs] header. hasContainsExtensionDirItem returns an index that
 * removeExtensionDir can take. write replaces the whole file with the current list.
 */
package org.tn.qa.automation.web.record;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.tn.qa.automation.config.BrowserProfile;

/**
 * extension.ini config
 *
 */
public class ExtensionIni{

    /**
     * getContents hands out this same list, so changes a caller makes to it are written by write.
     */
    private ArrayList<String> moExtensionsIniContent = new ArrayList<String>();

    private String msPath;

    public static final String EXTENSIONSDIRS = "[ExtensionDirs]";

    public static final String THEMEDIRS = "[ThemeDirs]";

    public ExtensionIni(String sPath) {

        msPath = sPath;

        try {
            // A failed read is only printed, leaving the list empty; addExtensionDir then finds no
            // header and adds nothing.
            read(msPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addExtensionDir(String extensionName) {

        int index = -1;
        for (int i = 0; i < moExtensionsIniContent.size(); i++) {
            String sLine = moExtensionsIniContent.get(i);
            if (sLine.equalsIgnoreCase(THEMEDIRS)) {
                // The line just before the theme header is taken as the last extension entry. For
                // example, with "[ExtensionDirs]", "Extension0=a", "Extension1=b", "[ThemeDirs]",
                // the header is at 3 and index becomes 2. If the header is the first line, index
                // is -1 and no entry is added.
                index = i - 1;
                break;
            }
        }

        if (index != -1) {
            File oFile = new File(msPath);
            // The ini file's parent folder is the profile, so the new entry points into its
            // extensions subfolder.
            String parentPath = oFile.getParentFile().getAbsolutePath();
            // Builds the path with the system's separator.
            String value = parentPath + File.separator + "extensions" + File.separator + extensionName;
            String id = getLastExtensionNumber(index);
            // Continuing the example, id "1" gives "Extension2". It is inserted at 3, which moves
            // the header down to 4.
            String name = "Extension" + (Integer.valueOf(id) + 1);
            moExtensionsIniContent.add(index + 1, name + "=" + value);
        }

    }

    public String getLastExtensionNumber(int lastExtensionIndex){

        if( lastExtensionIndex < moExtensionsIniContent.size()){
            String value = moExtensionsIniContent.get( lastExtensionIndex );

            String[] keyValue = value.split("=");
            // For example, "Extension1=C:\p" splits at "=" and, with the prefix removed, yields
            // "1".
            return keyValue[0].replace("Extension", "").trim();
        }

        // An out-of-range index gives an empty string rather than a number.
        return "";
    }

    public void addThemeDir(int index, String value) {

    }

    public void removeExtensionDir(int index) {

        moExtensionsIniContent.remove(index);
    }

    public int hasContainsExtensionDirItem(String extensionName) {

        for (int i = 0; i < moExtensionsIniContent.size(); i++) {
            // This is a substring test on whole lines, so the first line holding the name wins,
            // whether it is the key, the path or a header.
            if (moExtensionsIniContent.get(i).contains(extensionName)) {
                return i;
            }
        }

        return -1;
    }

    public ArrayList<String> getContents() {

        return moExtensionsIniContent;
    }

    /**
     * Lines are appended to whatever the list already holds; it is not cleared first.
     */
    public void read(String psExtensionIniPath) throws Exception {

        File oIniFile = new File(psExtensionIniPath);

        if (oIniFile != null && oIniFile.exists() && oIniFile.isFile()) {
            BufferedReader br = new BufferedReader ( new FileReader (oIniFile) );
            String sLine = null;
            while ((sLine=br.readLine())!=null) {
                if(!sLine.isEmpty()){
                    moExtensionsIniContent.add(sLine);
                }
            }
            br.close();
        } else {
            throw new Exception("ini获取失败");
        }
    }

    public void write(){

        BufferedWriter oWriter = null;
        try {
            // FileWriter truncates the file, and each stored line is written followed by the
            // platform line separator.
            oWriter = new BufferedWriter(new FileWriter(msPath));
            for (String value : moExtensionsIniContent) {
                oWriter.write( value );
                oWriter.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (oWriter != null) {
                try {
                    oWriter.flush();
                    oWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes one extension's folder and its ini entry from the default profile when that folder
     * exists, then prints the ini lines.
     */
    public static void main( String[] args ) {

        FirefoxProfile oFirefoxProfile = new FirefoxProfile( new BrowserProfile().getDefaultProfile() );

        ExtensionIni oIni = null;

        if( oFirefoxProfile.containsExtension( "{a6fd85ed-e919-4a43-a5af-8da18bda539f}" ) ) {

            oFirefoxProfile.deleteExtensionIfExists( "{a6fd85ed-e919-4a43-a5af-8da18bda539f}" );

            oIni = new ExtensionIni( oFirefoxProfile.getExtensionIniFile().getAbsolutePath() );

            int index = oIni.hasContainsExtensionDirItem( "{a6fd85ed-e919-4a43-a5af-8da18bda539f}" );

            oIni.removeExtensionDir( index );

            oIni.write();

        }

        try {
            ArrayList<String> oContent = oIni.getContents();

            for (String s : oContent) {
                System.out.println(s);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }
}
