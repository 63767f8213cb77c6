package us.elrotro.conferenceapp2.module.login;

/**
 * Receives the answer of the GDPR dialog.
 */
public interface IsGDPRApproved {
    void areTermsAgreed(boolean agreed, LoginType loginType);
}
