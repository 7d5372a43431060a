// Rewrites an AAR built on com.android.support (uCrop 2.2.0) to androidx with the served Jetifier.
// Usage: java -cp <jetifier classpath> scripts/Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // The default config maps com.android.support names to androidx. args[0] is the input
        // archive, and args[1] receives the rewritten one.
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null)
                .transform(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true);
    }
}
