package us.elrotro.conferenceapp2.module.login;

/**
 * The kinds of login that ask for the GDPR agreement.
 */
public enum LoginType {
    NOT_LOGGED
}
