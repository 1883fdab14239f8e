package lib.common.util;

import java.util.UUID;

public class IdGenerator {

    /**
     * A new unique id: a random UUID without dashes.
     */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
