/*
 * Dagger component that assembles the app's object graph from five modules and fills the @Inject
 * fields of the listed classes. Each inject overload is a members-injection method: Dagger
 * generates code that sets the fields declared on that exact parameter type and its supertypes.
 * The overload is chosen by static type at compile time, so an instance must be passed through a
 * reference of its own class to get its own fields. Every injected field needs a binding from
 * these modules or an @Inject constructor, or the generated component fails to compile.
 */
package com.velberel.android.connection;

import com.velberel.android.application.AnalyticsModule;
import com.velberel.android.application.AppConfigModule;
import com.velberel.android.application.AppModule;
import com.velberel.android.database.DatabaseModule;
import com.velberel.android.utils.VelberelFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, NetModule.class, DatabaseModule.class,
                      AppConfigModule.class, AnalyticsModule.class})
public interface NetComponent
{
    // Fields on the Application are filled only when this is called; until then they stay null.
    void inject(com.velberel.android.Application app);
    // A listener service is created by the system, not by Dagger, so it must call this itself
    // before it uses its injected fields.
    void inject(com.velberel.android.notifications.VelberelGcmListenerService velberelGcmListenerService);
    // Fragments that call inject through a VelberelFragment reference get only VelberelFragment's
    // fields. A subclass with its own @Inject fields needs its own overload below.
    void inject(VelberelFragment fragment);

    // Each overload from here on names one concrete class. Dagger ignores the parameter name; only
    // the type selects the generated injector.
    void inject(com.velberel.android.ui.HighAmountUploadIdFragment highAmountUploadIdFragment);

    void inject(com.velberel.android.ui.HighAmountUploadSignatureFragment highAmountUploadSignatureFragment);

    void inject(com.velberel.android.ui.HighAmountUserFragment highAmountUserFragment);

    void inject(com.velberel.android.ui.HighAmountUserNewFragment highAmountUserNewFragment);

    // Activities are constructed by the framework, so injection happens only when the activity
    // calls this method.
    void inject(com.velberel.android.ui.MainActivity mainActivity);

    void inject(com.velberel.android.ui.MoreFragment moreFragment);

    // Classes that are not fragments can be targets too; any class with @Inject fields or methods
    // is handled the same way.
    void inject(com.velberel.android.ui.controls.CustomAlertDialog customAlertDialog);

    void inject(com.velberel.android.ui.controls.DashboardFragment dashboardFragment);

    // Each instance passed in gets its own field assignment, while singleton bindings still hand
    // every instance the same object.
    void inject(com.velberel.android.ui.deposit.control.BranchModelItem branchModelItem);

    void inject(com.velberel.android.ui.deposit.fragment.ActionListFragment actionListFragment);

    // Adding an @Inject field to a class listed here needs no change to this interface, only a
    // binding in one of the modules.
    void inject(com.velberel.android.ui.deposit.fragment.AmountCheckDepositFragment amountCheckDepositFragment);

    void inject(com.velberel.android.ui.deposit.fragment.DepositAmountFragment depositAmountFragment);

    void inject(com.velberel.android.ui.deposit.fragment.DepositCodeTakePictureFragment depositCodeTakePictureFragment);

    void inject(com.velberel.android.ui.deposit.fragment.HomeScreenFragment homeScreenFragment);

    void inject(com.velberel.android.ui.deposit.fragment.ReceiptPictureShowFragment receiptPictureShowFragment);

    void inject(com.velberel.android.ui.deposit.fragment.ServicePointActionsFragment servicePointActionsFragment);

    void inject(com.velberel.android.ui.deposit.fragment.WireTransferActionsFragment wireTransferActionsFragment);

    void inject(com.velberel.android.ui.deposit.fragment.bit.BitPendingFragment bitPendingFragment);

    void inject(com.velberel.android.ui.deposit.fragment.bit.BitRequestFragment bitRequestFragment);

    void inject(com.velberel.android.ui.deposit.fragment.bit.BitWebViewFragment bitWebViewFragment);

    void inject(com.velberel.android.ui.deposit.fragment.cardDeposit.CardDeposit3DWebViewFragment cardDeposit3DWebViewFragment);

    void inject(com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPendingFragment cardDepositPendingFragment);

    void inject(com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPermissionRequestFragment cardDepositPermissionRequestFragment);

    void inject(com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositTermsConditionFragment cardDepositTermsConditionFragment);

    // The parameter name differs from the class name; only the type, CreditCardFragment, matters
    // to Dagger.
    void inject(com.velberel.android.ui.deposit.fragment.cardDeposit.CreditCardFragment depositCreditCardFragment);

    void inject(com.velberel.android.ui.deposit.fragment.masav.MasavAuthRequestFragment masavAuthRequestFragment);

    void inject(com.velberel.android.ui.deposit.fragment.masav.MasavChargeRequestFragment masavChargeRequestFragment);

    void inject(com.velberel.android.ui.deposit.fragment.masav.MasavPendingFragment masavPendingFragment);

    void inject(com.velberel.android.ui.deposit.fragment.masav.MasavTermsConditionFragment masavTermsConditionFragment);

    // Dialog and popup targets follow the same rule as fragments: their fields are null until this
    // call runs.
    void inject(com.velberel.android.ui.dialogs.CreditWithdrawSmsInsertPopup creditWithdrawSmsInsertPopup);

    void inject(com.velberel.android.ui.dialogs.KycPopupFragment kycPopupFragment);

    void inject(com.velberel.android.ui.dialogs.VelberelToVelberelReceivedFragment velberelToVelberelReceivedFragment);

    void inject(com.velberel.android.ui.dialogs.RateCalculatorPopup rateCalculatorPopup);

    void inject(com.velberel.android.ui.dialogs.SmsConfirmationPopup smsConfirmationPopup);

    void inject(com.velberel.android.ui.dialogs.SuccessDepositFragment successDepositFragment);

    void inject(com.velberel.android.ui.dialogs.SuccessNTNFragment successNTNFragment);

    void inject(com.velberel.android.ui.intent.fragment.CustomMapFragment customMapFragment);

    void inject(com.velberel.android.ui.login.LoginActivity loginActivity);

    void inject(com.velberel.android.ui.login.fragments.ChooseNewPasswordFragment chooseNewPasswordFragment);

    void inject(com.velberel.android.ui.login.fragments.ForgotPasswordFragment forgotPasswordFragment);

    void inject(com.velberel.android.ui.login.fragments.LoginFragment loginFragment);

    // Two classes named SetPasswordFragment exist in different packages; their fully qualified
    // names keep this overload and the one for newLogin.abstractFragment distinct.
    void inject(com.velberel.android.ui.login.fragments.SetPasswordFragment setPasswordFragment);

    void inject(com.velberel.android.ui.login.fragments.register.VelberelRegistrationChooser velberelRegistrationChooser);

    void inject(com.velberel.android.ui.login.fragments.register.PersonalInfoRegistration personalInfoRegistration);

    void inject(com.velberel.android.ui.login.fragments.register.RegistrationAddressDataFragment registrationAddressDataFragment);

    void inject(com.velberel.android.ui.login.fragments.register.TakeIdPhotoFragment takeIdPhotoFragment);

    void inject(com.velberel.android.ui.login.fragments.register.TermsAndConditionsFragment termsAndConditionsFragment);

    // Members injection does not construct the object; it only fills fields of an instance that
    // already exists.
    void inject(com.velberel.android.ui.maxCard.fragments.ActivateCardFragment activateCardFragment);

    void inject(com.velberel.android.ui.maxCard.fragments.CardInfoFragment cardInfoFragment);

    void inject(com.velberel.android.ui.maxCard.fragments.OrderCardIdsFragment orderCardIdsFragment);

    void inject(com.velberel.android.ui.maxCard.fragments.OrderCardPersonalInfoFragment orderCardPersonalInfoFragment);

    void inject(com.velberel.android.ui.maxCard.fragments.OrderCardTermsConditionFragment orderCardTermsConditionFragment);

    void inject(com.velberel.android.ui.maxCard.fragments.PendingCardFragment pendingCardFragment);

    void inject(com.velberel.android.ui.menu.MenuView menuView);

    void inject(com.velberel.android.ui.menu.fragments.ChangePasswordFragment changePasswordFragment);

    void inject(com.velberel.android.ui.menu.fragments.HelpFragment helpFragment);

    void inject(com.velberel.android.ui.menu.fragments.InviteFragment inviteFragment);

    void inject(com.velberel.android.ui.menu.fragments.PackageInfoFragment packageInfoFragment);

    void inject(com.velberel.android.ui.menu.fragments.SettingsFragment settingsFragment);

    void inject(com.velberel.android.ui.menu.fragments.TransactionsFragment transactionsFragment);

    void inject(com.velberel.android.ui.menu.fragments.TransferInfoFragment transferInfoFragment);

    void inject(com.velberel.android.ui.menu.fragments.UpdatePassportFragment updatePassportFragment);

    void inject(com.velberel.android.ui.menu.fragments.VerifyPhoneFragment verifyPhoneFragment);

    // Dagger needs every type named here at compile time, so removing a listed class also requires
    // removing its overload.
    void inject(com.velberel.android.ui.neematoneema.fragments.FacebookLoginFragment facebookLoginFragment);

    void inject(com.velberel.android.ui.neematoneema.fragments.N2NFragment n2NFragment);

    void inject(com.velberel.android.ui.neematoneema.fragments.N2NSendAmountFragment n2NSendAmountFragment);

    void inject(com.velberel.android.ui.neematoneema.fragments.NoFacebookFriendsFrag noFacebookFriendsFrag);

    // The newLogin targets are injected by this same component, so they receive the same singleton
    // instances as the login screens above.
    void inject(com.velberel.android.ui.newLogin.ChooseLoginSignUpFragment chooseLoginSignUpFragment);

    void inject(com.velberel.android.ui.newLogin.NewLoginActivity newLoginActivity);

    void inject(com.velberel.android.ui.newLogin.abstractFragment.InsertMobileNumberFragment insertMobileNumberFragment);

    // This overload is separate from the login.fragments SetPasswordFragment one; passing one
    // class where the other is declared does not compile unless one extends the other.
    void inject(com.velberel.android.ui.newLogin.abstractFragment.SetPasswordFragment setPasswordFragment);

    void inject(com.velberel.android.ui.newLogin.abstractFragment.VerificationCodeFragment verificationCodeFragment);

    void inject(com.velberel.android.ui.newLogin.forgotPassword.InsertMobileNumberForgotPasswordFragment insertMobileNumberForgotPasswordFragment);

    void inject(com.velberel.android.ui.newLogin.forgotPassword.SetPasswordForgotPasswordFragment setPasswordForgotPasswordFragment);

    void inject(com.velberel.android.ui.newLogin.forgotPassword.VerificationCodeForgotPasswordFragment verificationCodeForgotPasswordFragment);

    // Each login variant has its own overload, so each can declare different @Inject fields
    // without affecting the others.
    void inject(com.velberel.android.ui.newLogin.login.LoginEmailPasswordFragment loginEmailPasswordFragment);

    void inject(com.velberel.android.ui.newLogin.login.LoginPassportPasswordFragment loginPassportPasswordFragment);

    void inject(com.velberel.android.ui.newLogin.login.LoginPhonePasswordFragment loginPhonePasswordFragment);

    void inject(com.velberel.android.ui.newLogin.login.VerificationCodeLoginPassportPasswordFragment verificationCodeLoginPassportPasswordFragment);

    void inject(com.velberel.android.ui.newLogin.signup.CompleteSignUpFragment completeSignUpFragment);

    void inject(com.velberel.android.ui.newLogin.signup.InsertAddressAndEmailSignUpFragment insertAddressAndEmailSignUpFragment);

    void inject(com.velberel.android.ui.newLogin.signup.InsertMobileNumberSignUpFragment insertMobileNumberSignUpFragment);

    void inject(com.velberel.android.ui.newLogin.signup.SetPasswordSignUpFragment setPasswordSignUpFragment);

    void inject(com.velberel.android.ui.newLogin.signup.TermsAndConditionsSignUpFragment termsAndConditionsSignUpFragment);

    void inject(com.velberel.android.ui.newLogin.signup.UploadPassportSignUpFragment uploadPassportSignUpFragment);

    void inject(com.velberel.android.ui.newLogin.signup.VerificationCodeSignUpFragment verificationCodeSignUpFragment);

    void inject(com.velberel.android.ui.send.controls.ContactListItemControl contactListItemControl);

    void inject(com.velberel.android.ui.send.fragments.AddContactFragment addContactFragment);

    void inject(com.velberel.android.ui.send.fragments.NewTransferSuccessFragment newTransferSuccessFragment);

    void inject(com.velberel.android.ui.send.fragments.ReceiverFragment receiverFragment);

    void inject(com.velberel.android.ui.send.fragments.SendAmountFragment sendAmountFragment);

    void inject(com.velberel.android.ui.send.fragments.SendConfirmationFragment sendConfirmationFragment);

    // The order of the overloads has no meaning; Dagger generates one injector per parameter type
    // wherever it appears.
    void inject(com.velberel.android.ui.splash.SplashActivity splashActivity);

    void inject(com.velberel.android.ui.welcome.WelcomeActivity welcomeActivity);
}
