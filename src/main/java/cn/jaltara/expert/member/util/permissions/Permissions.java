package cn.jaltara.expert.member.util.permissions;

/**
 * Enumeration of possible permission request responses.
 */
enum Permissions {
    /**
     * The enum is package-private, so only code in this package can use these values.
     */
    GRANTED, DENIED, NOT_FOUND
}
