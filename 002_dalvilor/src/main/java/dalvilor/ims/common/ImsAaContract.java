/*
 * Names the contract and lists the version strings it knows, ordered from oldest to newest. Each
 * version is a six-digit major part and a three-digit minor part separated by a dot.
 */
package dalvilor.ims.common;

public final class ImsAaContract
{
    public static final String IMS_AA_CONTRACT_NAME = "ImsAaContract";

    /**
     * Zero padding keeps string order the same as numeric order; the minor numbers run from
     * 000007.000 to 000007.023, then continue at 000007.031.
     */
    public static final String[] IMS_AA_CONTRACT_VERSIONS = {
        "000001.000",
        "000002.000",
        "000003.000",
        "000004.000",
        "000005.000",
        "000006.000",
        "000007.000",
        "000007.001",
        "000007.002",
        "000007.003",
        "000007.004",
        "000007.005",
        "000007.006",
        "000007.007",
        "000007.008",
        "000007.009",
        "000007.010",
        "000007.011",
        "000007.012",
        "000007.013",
        "000007.014",
        "000007.015",
        "000007.016",
        "000007.017",
        "000007.018",
        "000007.019",
        "000007.020",
        "000007.021",
        "000007.022",
        "000007.023",
        "000007.031",
        "000007.032",
        "000007.033",
        "000007.034",
    };
}
