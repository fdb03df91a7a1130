/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package th.in.siamgame.ggplay.sklrth;

public final class Manifest {
    public static final class permission {
        public static final String INBILLING="com.tmoney.vending.INBILLING";
    }
}
