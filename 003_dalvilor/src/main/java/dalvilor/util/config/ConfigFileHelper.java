package dalvilor.util.config;

import dalvilor.util.FileUtils;

import java.io.IOException;

/**
 * This class provides helper methods for editing Dalvilor Config File.
 * It cannot be instantiated.
 *
 */
public final class ConfigFileHelper {

    private ConfigFileHelper() { }

    /**
     * Replace all matches of the regular expression fromStr with toStr in the
     * specified config file.
     * @param configFileLocation
     * @param fromStr
     * @param toStr
     * @throws IOException If there is any problem reading/writing to configFile
     */
    public static void replaceAllString(String configFileLocation,
            String fromStr, String toStr) throws IOException {
        String fileContent = FileUtils.getStringFromFile(configFileLocation);
        fileContent = fileContent.replaceAll(fromStr, toStr);
        FileUtils.writeStringToFile(configFileLocation, fileContent);
    }
}
