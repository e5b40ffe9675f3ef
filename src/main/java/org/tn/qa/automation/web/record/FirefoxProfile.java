/*
 * Works with the files of one browser profile folder, whose path is given to the constructor. The
 * profile holds an extensions subfolder, extensions.ini and extensions.cache. containsExtension
 * and deleteExtensionIfExists resolve a name inside the extensions subfolder, which
 * getExtensionsDir creates when it is missing. getExtensionIniFile supplies the path that
 * ExtensionIni loads, or null when the file is absent.
 */
package org.tn.qa.automation.web.record;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.tn.qa.automation.config.BrowserProfile;

public class FirefoxProfile {

    private File moProfileFile;

    private Map<String, XPIFile> extensions;

    public FirefoxProfile( String psProfilePath ) {

        moProfileFile = new File( psProfilePath );

        extensions = new HashMap<String, XPIFile>();
    }

    /**
     * Creates the profile's extensions folder when it is missing; null only if that fails.
     */
    public File getExtensionsDir() {

        File oExtensionsDir = new File( moProfileFile.getAbsolutePath(), "extensions" );

        if( oExtensionsDir.exists() || oExtensionsDir.mkdirs() ) {
            return oExtensionsDir;
        }

        return null;
    }

    public boolean containsExtension( String psExtensionName ) {

        // The name may be a packed file or an unpacked folder; either counts as present.
        File oMyExtension = new File( this.getExtensionsDir(), psExtensionName );

        if( oMyExtension.exists() ) {
            return true;
        }

        return false;
    }

    public void deleteExtensionIfExists( String psExtensionName ) {

        File oMyExtension = new File( this.getExtensionsDir(), psExtensionName );

        if( oMyExtension.exists() ) {

            // An unpacked extension is a folder: its contents go first, deepest first.
            try (java.util.stream.Stream<java.nio.file.Path> oPaths = java.nio.file.Files.walk( oMyExtension.toPath() )) {
                // Reverse path order puts every child before its parent, so folders are empty when
                // their delete is attempted. A plain file yields only itself. The delete results
                // are not checked.
                oPaths.sorted( java.util.Comparator.reverseOrder() ).forEach( p -> p.toFile().delete() );
            } catch ( IOException e ) {
                e.printStackTrace();
            }

            // This runs even when the walk above threw, after the error is printed.
            deleteExtensionsIniItem( psExtensionName );
        }

    }

    public void deleteExtensionsIniItem( String psExtensionName ) {

    }

    public void deleteExtensionsCacheIfItExists( File profileDir ) {

        // This uses the folder passed in, not the profile this object was built with.
        File cacheFile = new File( profileDir, "extensions.cache" );

        if( cacheFile.exists() ) {

            cacheFile.delete();
        }

    }

    public File getExtensionIniFile() {

        File iniFile = new File( moProfileFile.getAbsolutePath(), "extensions.ini" );

        if( iniFile.exists() ) { return iniFile; }

        return null;
    }

    /**
     * Prints whether the extension is present, then has XPIFile.writeTo copy a package file into
     * the extensions folder.
     */
    public static void main( String[] args ) {

        try {
            FirefoxProfile oFirefoxProfile = new FirefoxProfile( new BrowserProfile().getDefaultProfile() );

            System.out.print( oFirefoxProfile.containsExtension( "{a6fd85ed-e919-4a43-a5af-8da18bda539f}" ) );

            File oSource = new File( "F:/eclipse-standard-kepler-SR1-win32/eclipse-standard-kepler-SR1-win32/workspace2/automation/src/cn/example/automation/web/record/sat-record.xpi" );

            XPIFile oExtensionFile = new XPIFile( oSource );

            oExtensionFile.writeTo( oFirefoxProfile.getExtensionsDir() );

        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }
}
