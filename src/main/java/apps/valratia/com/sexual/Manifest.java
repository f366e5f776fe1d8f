/*
 * Holds one custom permission name, INTERNAL_BROADCAST, as a string constant.
 */
package apps.valratia.com.sexual;

public final class Manifest {

    public static final class permission {
        public static final String INTERNAL_BROADCAST = "apps.valratia.com.sexual.hamrahaval.adjust.batch.permission.INTERNAL_BROADCAST";
    }
}
