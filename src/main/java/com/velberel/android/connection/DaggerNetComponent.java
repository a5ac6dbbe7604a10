/*
 * Supplies the app's shared services to the activities, fragments, dialogs, views and services
 * that ask for them through the NetComponent interface. Builder gathers the modules and build()
 * fills in a default for every module except AppModule, then hands itself to the constructor. The
 * constructor runs initialize and then initialize2, which create one provider per service and a
 * members injector for most target types. Each inject overload passes its argument to the injector
 * for that type, which fills the object's fields from the providers it was given. Thirteen of the
 * fourteen providers are memoized with DoubleCheck, so every object injected through one component
 * shares the same instance of those services.
 */
package com.velberel.android.connection;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.velberel.android.Application;
import com.velberel.android.Application_MembersInjector;
import com.velberel.android.analytics.BranchIOService;
import com.velberel.android.application.AnalyticsModule;
import com.velberel.android.application.AnalyticsModule_ProvideAnalyticsUtilsFactory;
import com.velberel.android.application.AppConfigModule;
import com.velberel.android.application.AppConfigModule_ProvidesAppConfigFactory;
import com.velberel.android.application.AppModule;
import com.velberel.android.application.AppModule_ProvidesApplicationFactory;
import com.velberel.android.database.DatabaseModule;
import com.velberel.android.database.DatabaseModule_ProvidesDatabaseFactory;
import com.velberel.android.notifications.VelberelGcmListenerService;
import com.velberel.android.notifications.VelberelGcmListenerService_MembersInjector;
import com.velberel.android.services.CountryPrefixService;
import com.velberel.android.services.CountryServicePointService;
import com.velberel.android.services.RateService;
import com.velberel.android.ui.HighAmountUploadIdFragment;
import com.velberel.android.ui.HighAmountUploadIdFragment_MembersInjector;
import com.velberel.android.ui.HighAmountUploadSignatureFragment;
import com.velberel.android.ui.HighAmountUploadSignatureFragment_MembersInjector;
import com.velberel.android.ui.HighAmountUserFragment;
import com.velberel.android.ui.HighAmountUserFragment_MembersInjector;
import com.velberel.android.ui.HighAmountUserNewFragment;
import com.velberel.android.ui.MainActivity;
import com.velberel.android.ui.MainActivity_MembersInjector;
import com.velberel.android.ui.MoreFragment;
import com.velberel.android.ui.MoreFragment_MembersInjector;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.controls.CustomAlertDialog_MembersInjector;
import com.velberel.android.ui.controls.DashboardFragment;
import com.velberel.android.ui.controls.DashboardFragment_MembersInjector;
import com.velberel.android.ui.deposit.control.BranchModelItem;
import com.velberel.android.ui.deposit.control.BranchModelItem_MembersInjector;
import com.velberel.android.ui.deposit.fragment.ActionListFragment;
import com.velberel.android.ui.deposit.fragment.ActionListFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.AmountCheckDepositFragment;
import com.velberel.android.ui.deposit.fragment.AmountCheckDepositFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.DepositAmountFragment;
import com.velberel.android.ui.deposit.fragment.DepositAmountFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.DepositCodeTakePictureFragment;
import com.velberel.android.ui.deposit.fragment.HomeScreenFragment;
import com.velberel.android.ui.deposit.fragment.HomeScreenFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.ReceiptPictureShowFragment;
import com.velberel.android.ui.deposit.fragment.ReceiptPictureShowFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.ServicePointActionsFragment;
import com.velberel.android.ui.deposit.fragment.ServicePointActionsFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.WireTransferActionsFragment;
import com.velberel.android.ui.deposit.fragment.WireTransferActionsFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.bit.BitPendingFragment;
import com.velberel.android.ui.deposit.fragment.bit.BitPendingFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.bit.BitRequestFragment;
import com.velberel.android.ui.deposit.fragment.bit.BitRequestFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.bit.BitWebViewFragment;
import com.velberel.android.ui.deposit.fragment.bit.BitWebViewFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDeposit3DWebViewFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDeposit3DWebViewFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPendingFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPendingFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPermissionRequestFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositPermissionRequestFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositTermsConditionFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CardDepositTermsConditionFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CreditCardFragment;
import com.velberel.android.ui.deposit.fragment.cardDeposit.CreditCardFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.masav.MasavAuthRequestFragment;
import com.velberel.android.ui.deposit.fragment.masav.MasavAuthRequestFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.masav.MasavChargeRequestFragment;
import com.velberel.android.ui.deposit.fragment.masav.MasavChargeRequestFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.masav.MasavPendingFragment;
import com.velberel.android.ui.deposit.fragment.masav.MasavPendingFragment_MembersInjector;
import com.velberel.android.ui.deposit.fragment.masav.MasavTermsConditionFragment;
import com.velberel.android.ui.deposit.fragment.masav.MasavTermsConditionFragment_MembersInjector;
import com.velberel.android.ui.dialogs.CreditWithdrawSmsInsertPopup;
import com.velberel.android.ui.dialogs.CreditWithdrawSmsInsertPopup_MembersInjector;
import com.velberel.android.ui.dialogs.KycPopupFragment;
import com.velberel.android.ui.dialogs.KycPopupFragment_MembersInjector;
import com.velberel.android.ui.dialogs.VelberelToVelberelReceivedFragment;
import com.velberel.android.ui.dialogs.VelberelToVelberelReceivedFragment_MembersInjector;
import com.velberel.android.ui.dialogs.RateCalculatorPopup;
import com.velberel.android.ui.dialogs.RateCalculatorPopup_MembersInjector;
import com.velberel.android.ui.dialogs.SmsConfirmationPopup;
import com.velberel.android.ui.dialogs.SmsConfirmationPopup_MembersInjector;
import com.velberel.android.ui.dialogs.SuccessDepositFragment;
import com.velberel.android.ui.dialogs.SuccessDepositFragment_MembersInjector;
import com.velberel.android.ui.dialogs.SuccessNTNFragment;
import com.velberel.android.ui.dialogs.SuccessNTNFragment_MembersInjector;
import com.velberel.android.ui.intent.fragment.CustomMapFragment;
import com.velberel.android.ui.intent.fragment.CustomMapFragment_MembersInjector;
import com.velberel.android.ui.login.LoginActivity;
import com.velberel.android.ui.login.LoginActivity_MembersInjector;
import com.velberel.android.ui.login.fragments.ChooseNewPasswordFragment;
import com.velberel.android.ui.login.fragments.ChooseNewPasswordFragment_MembersInjector;
import com.velberel.android.ui.login.fragments.ForgotPasswordFragment;
import com.velberel.android.ui.login.fragments.ForgotPasswordFragment_MembersInjector;
import com.velberel.android.ui.login.fragments.LoginFragment;
import com.velberel.android.ui.login.fragments.LoginFragment_MembersInjector;
import com.velberel.android.ui.login.fragments.SetPasswordFragment;
import com.velberel.android.ui.login.fragments.SetPasswordFragment_MembersInjector;
import com.velberel.android.ui.login.fragments.register.VelberelRegistrationChooser;
import com.velberel.android.ui.login.fragments.register.VelberelRegistrationChooser_MembersInjector;
import com.velberel.android.ui.login.fragments.register.PersonalInfoRegistration;
import com.velberel.android.ui.login.fragments.register.PersonalInfoRegistration_MembersInjector;
import com.velberel.android.ui.login.fragments.register.RegistrationAddressDataFragment;
import com.velberel.android.ui.login.fragments.register.RegistrationAddressDataFragment_MembersInjector;
import com.velberel.android.ui.login.fragments.register.TakeIdPhotoFragment;
import com.velberel.android.ui.login.fragments.register.TakeIdPhotoFragment_MembersInjector;
import com.velberel.android.ui.login.fragments.register.TermsAndConditionsFragment;
import com.velberel.android.ui.maxCard.fragments.ActivateCardFragment;
import com.velberel.android.ui.maxCard.fragments.ActivateCardFragment_MembersInjector;
import com.velberel.android.ui.maxCard.fragments.CardInfoFragment;
import com.velberel.android.ui.maxCard.fragments.CardInfoFragment_MembersInjector;
import com.velberel.android.ui.maxCard.fragments.OrderCardIdsFragment;
import com.velberel.android.ui.maxCard.fragments.OrderCardIdsFragment_MembersInjector;
import com.velberel.android.ui.maxCard.fragments.OrderCardPersonalInfoFragment;
import com.velberel.android.ui.maxCard.fragments.OrderCardPersonalInfoFragment_MembersInjector;
import com.velberel.android.ui.maxCard.fragments.OrderCardTermsConditionFragment;
import com.velberel.android.ui.maxCard.fragments.OrderCardTermsConditionFragment_MembersInjector;
import com.velberel.android.ui.maxCard.fragments.PendingCardFragment;
import com.velberel.android.ui.maxCard.fragments.PendingCardFragment_MembersInjector;
import com.velberel.android.ui.menu.MenuView;
import com.velberel.android.ui.menu.MenuView_MembersInjector;
import com.velberel.android.ui.menu.fragments.ChangePasswordFragment;
import com.velberel.android.ui.menu.fragments.ChangePasswordFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.HelpFragment;
import com.velberel.android.ui.menu.fragments.HelpFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.InviteFragment;
import com.velberel.android.ui.menu.fragments.InviteFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.PackageInfoFragment;
import com.velberel.android.ui.menu.fragments.PackageInfoFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.SettingsFragment;
import com.velberel.android.ui.menu.fragments.SettingsFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.TransactionsFragment;
import com.velberel.android.ui.menu.fragments.TransactionsFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.TransferInfoFragment;
import com.velberel.android.ui.menu.fragments.TransferInfoFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.UpdatePassportFragment;
import com.velberel.android.ui.menu.fragments.UpdatePassportFragment_MembersInjector;
import com.velberel.android.ui.menu.fragments.VerifyPhoneFragment;
import com.velberel.android.ui.menu.fragments.VerifyPhoneFragment_MembersInjector;
import com.velberel.android.ui.neematoneema.fragments.FacebookLoginFragment;
import com.velberel.android.ui.neematoneema.fragments.FacebookLoginFragment_MembersInjector;
import com.velberel.android.ui.neematoneema.fragments.N2NFragment;
import com.velberel.android.ui.neematoneema.fragments.N2NFragment_MembersInjector;
import com.velberel.android.ui.neematoneema.fragments.N2NSendAmountFragment;
import com.velberel.android.ui.neematoneema.fragments.N2NSendAmountFragment_MembersInjector;
import com.velberel.android.ui.neematoneema.fragments.NoFacebookFriendsFrag;
import com.velberel.android.ui.neematoneema.fragments.NoFacebookFriendsFrag_MembersInjector;
import com.velberel.android.ui.newLogin.ChooseLoginSignUpFragment;
import com.velberel.android.ui.newLogin.ChooseLoginSignUpFragment_MembersInjector;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.newLogin.NewLoginActivity_MembersInjector;
import com.velberel.android.ui.newLogin.abstractFragment.InsertMobileNumberFragment;
import com.velberel.android.ui.newLogin.abstractFragment.InsertMobileNumberFragment_MembersInjector;
import com.velberel.android.ui.newLogin.abstractFragment.VerificationCodeFragment;
import com.velberel.android.ui.newLogin.abstractFragment.VerificationCodeFragment_MembersInjector;
import com.velberel.android.ui.newLogin.forgotPassword.InsertMobileNumberForgotPasswordFragment;
import com.velberel.android.ui.newLogin.forgotPassword.InsertMobileNumberForgotPasswordFragment_MembersInjector;
import com.velberel.android.ui.newLogin.forgotPassword.SetPasswordForgotPasswordFragment;
import com.velberel.android.ui.newLogin.forgotPassword.SetPasswordForgotPasswordFragment_MembersInjector;
import com.velberel.android.ui.newLogin.forgotPassword.VerificationCodeForgotPasswordFragment;
import com.velberel.android.ui.newLogin.forgotPassword.VerificationCodeForgotPasswordFragment_MembersInjector;
import com.velberel.android.ui.newLogin.login.LoginEmailPasswordFragment;
import com.velberel.android.ui.newLogin.login.LoginEmailPasswordFragment_MembersInjector;
import com.velberel.android.ui.newLogin.login.LoginPassportPasswordFragment;
import com.velberel.android.ui.newLogin.login.LoginPassportPasswordFragment_MembersInjector;
import com.velberel.android.ui.newLogin.login.LoginPhonePasswordFragment;
import com.velberel.android.ui.newLogin.login.LoginPhonePasswordFragment_MembersInjector;
import com.velberel.android.ui.newLogin.login.VerificationCodeLoginPassportPasswordFragment;
import com.velberel.android.ui.newLogin.login.VerificationCodeLoginPassportPasswordFragment_MembersInjector;
import com.velberel.android.ui.newLogin.signup.CompleteSignUpFragment;
import com.velberel.android.ui.newLogin.signup.CompleteSignUpFragment_MembersInjector;
import com.velberel.android.ui.newLogin.signup.InsertAddressAndEmailSignUpFragment;
import com.velberel.android.ui.newLogin.signup.InsertAddressAndEmailSignUpFragment_MembersInjector;
import com.velberel.android.ui.newLogin.signup.InsertMobileNumberSignUpFragment;
import com.velberel.android.ui.newLogin.signup.InsertMobileNumberSignUpFragment_MembersInjector;
import com.velberel.android.ui.newLogin.signup.SetPasswordSignUpFragment;
import com.velberel.android.ui.newLogin.signup.SetPasswordSignUpFragment_MembersInjector;
import com.velberel.android.ui.newLogin.signup.TermsAndConditionsSignUpFragment;
import com.velberel.android.ui.newLogin.signup.TermsAndConditionsSignUpFragment_MembersInjector;
import com.velberel.android.ui.newLogin.signup.UploadPassportSignUpFragment;
import com.velberel.android.ui.newLogin.signup.UploadPassportSignUpFragment_MembersInjector;
import com.velberel.android.ui.newLogin.signup.VerificationCodeSignUpFragment;
import com.velberel.android.ui.newLogin.signup.VerificationCodeSignUpFragment_MembersInjector;
import com.velberel.android.ui.send.controls.ContactListItemControl;
import com.velberel.android.ui.send.controls.ContactListItemControl_MembersInjector;
import com.velberel.android.ui.send.fragments.AddContactFragment;
import com.velberel.android.ui.send.fragments.AddContactFragment_MembersInjector;
import com.velberel.android.ui.send.fragments.NewTransferSuccessFragment;
import com.velberel.android.ui.send.fragments.NewTransferSuccessFragment_MembersInjector;
import com.velberel.android.ui.send.fragments.ReceiverFragment;
import com.velberel.android.ui.send.fragments.ReceiverFragment_MembersInjector;
import com.velberel.android.ui.send.fragments.SendAmountFragment;
import com.velberel.android.ui.send.fragments.SendAmountFragment_MembersInjector;
import com.velberel.android.ui.send.fragments.SendConfirmationFragment;
import com.velberel.android.ui.send.fragments.SendConfirmationFragment_MembersInjector;
import com.velberel.android.ui.splash.SplashActivity;
import com.velberel.android.ui.splash.SplashActivity_MembersInjector;
import com.velberel.android.ui.welcome.WelcomeActivity;
import com.velberel.android.ui.welcome.WelcomeActivity_MembersInjector;
import com.velberel.android.utils.VelberelFragment;
import com.velberel.android.utils.VelberelFragment_MembersInjector;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.DatabaseManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.MonitoringUtils;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * All state lives in the provider and injector fields below. Only initialize and initialize2
 * assign them, so after construction the component reads them but never reassigns them. That lets
 * an inject call on any thread use the same injector objects without setting anything up first.
 */
public final class DaggerNetComponent implements NetComponent {
  /**
   * Memoized AnalyticsUtils, built from the Application and AppConfig providers. It is the
   * provider most often passed to injectors after the connection manager, and it is the only one
   * the Application, the custom alert dialog, the welcome activity and several popups receive.
   */
  private Provider<AnalyticsUtils> provideAnalyticsUtilsProvider;

  /**
   * Memoized AppConfig, built only from the Application provider. The analytics, connection
   * manager and web socket factories read it, so it must be assigned before any of them.
   */
  private Provider<AppConfig> providesAppConfigProvider;

  /**
   * Memoized connection manager, built from the request queue, AppConfig and Application
   * providers. Nearly every injector passes it, and the rate, service point and prefix services
   * are built on top of it.
   */
  private Provider<ConnectionManager> provideConnectionManagerProvider;

  /**
   * Memoized web socket connector, built from AppConfig alone. Only the four activity injectors
   * pass it: splash, main, login and new login.
   */
  private Provider<WebSocketConnector> provideWebSocketConnectorProvider;

  /**
   * Memoized DatabaseManager, built from the Application provider. Every object injected through
   * this component gets the same database instance.
   */
  private Provider<DatabaseManager> providesDatabaseProvider;

  /**
   * Memoized Application, built from the AppModule alone. Most other chains start here, so
   * initialize assigns it first.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Memoized BranchIOService, built from the NetModule alone. It goes to the four activities, the
   * new transfer success fragment and the invite fragment.
   */
  private Provider<BranchIOService> provideBranchIOApiProvider;

  /**
   * Memoized MonitoringUtils, built from the NetModule alone. It goes to the four activities and
   * to the GCM listener service, whose injector receives nothing else.
   */
  private Provider<MonitoringUtils> provideMonitoringUtilsManagerProvider;

  /**
   * Memoized image loader, built from the NetModule and the Application provider. Only the
   * velberel, transactions, package info and transfer info fragment injectors pass it.
   */
  private Provider<ImageLoader> provideImageLoaderProvider;

  /**
   * The only provider without a DoubleCheck wrapper, so this component keeps no single
   * RequestQueue of its own; any reuse is up to the factory and module. Within this class it is
   * passed only to the connection manager factory.
   */
  private Provider<RequestQueue> requestQueueProvider;

  /**
   * Memoized rate service, built from the connection manager. It goes to the rate calculator
   * popup, both SetPasswordFragment types and each fragment in the login, sign-up and
   * forgot-password flows whose injector passes the six login-flow providers.
   */
  private Provider<RateService> rateServiceProvider;

  /**
   * Memoized router, built from the NetModule alone. It goes to the activities and to the
   * fragments that pass it, such as those taking ID or passport photos and the sign-up completion.
   */
  private Provider<IntentCallbackRouter> intentCallbackRouterProvider;

  /**
   * Each injector field is created once during construction and reused by every later inject call
   * for its type. A single injector therefore serves any number of instances, for example every
   * SplashActivity that is recreated.
   */
  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private MembersInjector<HelpFragment> helpFragmentMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<CustomAlertDialog> customAlertDialogMembersInjector;

  private MembersInjector<ActionListFragment> actionListFragmentMembersInjector;

  private MembersInjector<ReceiptPictureShowFragment> receiptPictureShowFragmentMembersInjector;

  private MembersInjector<ServicePointActionsFragment> servicePointActionsFragmentMembersInjector;

  private MembersInjector<FacebookLoginFragment> facebookLoginFragmentMembersInjector;

  private MembersInjector<N2NFragment> n2NFragmentMembersInjector;

  private MembersInjector<VelberelFragment> velberelFragmentMembersInjector;

  private MembersInjector<TransactionsFragment> transactionsFragmentMembersInjector;

  /**
   * Declared among the injectors but it is a provider. Only addContactFragmentMembersInjector
   * passes it, so no other target can reach this service through this component.
   */
  private Provider<CountryServicePointService> countryServicePointServiceProvider;

  private MembersInjector<AddContactFragment> addContactFragmentMembersInjector;

  private MembersInjector<ReceiverFragment> receiverFragmentMembersInjector;

  private MembersInjector<SendAmountFragment> sendAmountFragmentMembersInjector;

  private MembersInjector<SendConfirmationFragment> sendConfirmationFragmentMembersInjector;

  private MembersInjector<SuccessDepositFragment> successDepositFragmentMembersInjector;

  private MembersInjector<SmsConfirmationPopup> smsConfirmationPopupMembersInjector;

  private MembersInjector<KycPopupFragment> kycPopupFragmentMembersInjector;

  /**
   * Memoized country prefix service, built from the connection manager. It goes to personal info
   * registration, verify phone, the registration address fragment, the three insert-mobile-number
   * fragments and the passport login fragment.
   */
  private Provider<CountryPrefixService> countryPrefixServiceProvider;

  private MembersInjector<PersonalInfoRegistration> personalInfoRegistrationMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<CreditWithdrawSmsInsertPopup> creditWithdrawSmsInsertPopupMembersInjector;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private MembersInjector<UpdatePassportFragment> updatePassportFragmentMembersInjector;

  private MembersInjector<VerifyPhoneFragment> verifyPhoneFragmentMembersInjector;

  private MembersInjector<NewTransferSuccessFragment> newTransferSuccessFragmentMembersInjector;

  private MembersInjector<TakeIdPhotoFragment> takeIdPhotoFragmentMembersInjector;

  private MembersInjector<ForgotPasswordFragment> forgotPasswordFragmentMembersInjector;

  private MembersInjector<VelberelRegistrationChooser> velberelRegistrationChooserMembersInjector;

  private MembersInjector<MenuView> menuViewMembersInjector;

  private MembersInjector<DepositAmountFragment> depositAmountFragmentMembersInjector;

  private MembersInjector<AmountCheckDepositFragment> amountCheckDepositFragmentMembersInjector;

  private MembersInjector<N2NSendAmountFragment> n2NSendAmountFragmentMembersInjector;

  private MembersInjector<PackageInfoFragment> packageInfoFragmentMembersInjector;

  private MembersInjector<ChangePasswordFragment> changePasswordFragmentMembersInjector;

  private MembersInjector<TransferInfoFragment> transferInfoFragmentMembersInjector;

  private MembersInjector<RegistrationAddressDataFragment>
      registrationAddressDataFragmentMembersInjector;

  private MembersInjector<CustomMapFragment> customMapFragmentMembersInjector;

  private MembersInjector<ContactListItemControl> contactListItemControlMembersInjector;

  private MembersInjector<BranchModelItem> branchModelItemMembersInjector;

  private MembersInjector<SuccessNTNFragment> successNTNFragmentMembersInjector;

  private MembersInjector<VelberelToVelberelReceivedFragment> velberelToVelberelReceivedFragmentMembersInjector;

  private MembersInjector<NoFacebookFriendsFrag> noFacebookFriendsFragMembersInjector;

  private MembersInjector<DashboardFragment> dashboardFragmentMembersInjector;

  private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

  private MembersInjector<InviteFragment> inviteFragmentMembersInjector;

  private MembersInjector<ChooseNewPasswordFragment> chooseNewPasswordFragmentMembersInjector;

  private MembersInjector<WireTransferActionsFragment> wireTransferActionsFragmentMembersInjector;

  /**
   * Filled into the Application object itself, with analytics as its only provider. The
   * Application must already exist to be passed in, and the Application provider is a separate
   * path.
   */
  private MembersInjector<Application> applicationMembersInjector;

  /**
   * Holds only the monitoring provider, so the listener service is not given the connection
   * manager or database.
   */
  private MembersInjector<VelberelGcmListenerService> velberelGcmListenerServiceMembersInjector;

  private MembersInjector<RateCalculatorPopup> rateCalculatorPopupMembersInjector;

  private MembersInjector<SetPasswordFragment> setPasswordFragmentMembersInjector;

  private MembersInjector<OrderCardPersonalInfoFragment>
      orderCardPersonalInfoFragmentMembersInjector;

  private MembersInjector<OrderCardIdsFragment> orderCardIdsFragmentMembersInjector;

  private MembersInjector<PendingCardFragment> pendingCardFragmentMembersInjector;

  private MembersInjector<ActivateCardFragment> activateCardFragmentMembersInjector;

  private MembersInjector<CardInfoFragment> cardInfoFragmentMembersInjector;

  private MembersInjector<OrderCardTermsConditionFragment>
      orderCardTermsConditionFragmentMembersInjector;

  private MembersInjector<MoreFragment> moreFragmentMembersInjector;

  private MembersInjector<MasavAuthRequestFragment> masavAuthRequestFragmentMembersInjector;

  private MembersInjector<MasavChargeRequestFragment> masavChargeRequestFragmentMembersInjector;

  private MembersInjector<MasavPendingFragment> masavPendingFragmentMembersInjector;

  private MembersInjector<MasavTermsConditionFragment> masavTermsConditionFragmentMembersInjector;

  private MembersInjector<HomeScreenFragment> homeScreenFragmentMembersInjector;

  private MembersInjector<CreditCardFragment> creditCardFragmentMembersInjector;

  private MembersInjector<CardDepositPendingFragment> cardDepositPendingFragmentMembersInjector;

  private MembersInjector<CardDepositPermissionRequestFragment>
      cardDepositPermissionRequestFragmentMembersInjector;

  private MembersInjector<CardDepositTermsConditionFragment>
      cardDepositTermsConditionFragmentMembersInjector;

  private MembersInjector<BitRequestFragment> bitRequestFragmentMembersInjector;

  private MembersInjector<BitPendingFragment> bitPendingFragmentMembersInjector;

  private MembersInjector<BitWebViewFragment> bitWebViewFragmentMembersInjector;

  private MembersInjector<NewLoginActivity> newLoginActivityMembersInjector;

  private MembersInjector<ChooseLoginSignUpFragment> chooseLoginSignUpFragmentMembersInjector;

  private MembersInjector<LoginPhonePasswordFragment> loginPhonePasswordFragmentMembersInjector;

  private MembersInjector<InsertMobileNumberFragment> insertMobileNumberFragmentMembersInjector;

  private MembersInjector<VerificationCodeFragment> verificationCodeFragmentMembersInjector;

  /**
   * Serves the abstract-fragment SetPasswordFragment, a different type from the imported login
   * SetPasswordFragment that setPasswordFragmentMembersInjector serves. The fully qualified name
   * keeps the two types apart, and each inject overload picks its injector by the parameter's
   * type.
   */
  private MembersInjector<com.velberel.android.ui.newLogin.abstractFragment.SetPasswordFragment>
      abstractSetPasswordFragmentMembersInjector;

  private MembersInjector<InsertMobileNumberForgotPasswordFragment>
      insertMobileNumberForgotPasswordFragmentMembersInjector;

  private MembersInjector<SetPasswordSignUpFragment> setPasswordSignUpFragmentMembersInjector;

  private MembersInjector<VerificationCodeSignUpFragment>
      verificationCodeSignUpFragmentMembersInjector;

  private MembersInjector<SetPasswordForgotPasswordFragment>
      setPasswordForgotPasswordFragmentMembersInjector;

  private MembersInjector<VerificationCodeForgotPasswordFragment>
      verificationCodeForgotPasswordFragmentMembersInjector;

  private MembersInjector<InsertMobileNumberSignUpFragment>
      insertMobileNumberSignUpFragmentMembersInjector;

  private MembersInjector<InsertAddressAndEmailSignUpFragment>
      insertAddressAndEmailSignUpFragmentMembersInjector;

  private MembersInjector<UploadPassportSignUpFragment> uploadPassportSignUpFragmentMembersInjector;

  private MembersInjector<TermsAndConditionsSignUpFragment>
      termsAndConditionsSignUpFragmentMembersInjector;

  private MembersInjector<CompleteSignUpFragment> completeSignUpFragmentMembersInjector;

  private MembersInjector<LoginEmailPasswordFragment> loginEmailPasswordFragmentMembersInjector;

  private MembersInjector<LoginPassportPasswordFragment>
      loginPassportPasswordFragmentMembersInjector;

  private MembersInjector<VerificationCodeLoginPassportPasswordFragment>
      verificationCodeLoginPassportPasswordFragmentMembersInjector;

  private MembersInjector<HighAmountUserFragment> highAmountUserFragmentMembersInjector;

  private MembersInjector<CardDeposit3DWebViewFragment> cardDeposit3DWebViewFragmentMembersInjector;

  private MembersInjector<HighAmountUploadIdFragment> highAmountUploadIdFragmentMembersInjector;

  private MembersInjector<HighAmountUploadSignatureFragment>
      highAmountUploadSignatureFragmentMembersInjector;

  /**
   * Reached only through Builder.build, which guarantees appModule is set and the other four
   * modules exist. initialize must run before initialize2, because the injectors built there pass
   * providers assigned in initialize. Reversed, completeSignUpFragmentMembersInjector would hold
   * null connection manager and router providers.
   */
  private DaggerNetComponent(Builder builder) {
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Returns a builder with no module set. Callers must set appModule before build; the other
   * modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every create call below reads the provider fields at that moment and keeps what it gets, so a
   * field must be assigned above every line that passes it. For example,
   * provideImageLoaderProvider is set just before velberelFragmentMembersInjector. If it were moved
   * below that line, the velberel, transactions, package info and transfer info injectors would each
   * hold a null provider. The same holds for rateServiceProvider before
   * loginFragmentMembersInjector, countryServicePointServiceProvider before
   * addContactFragmentMembersInjector, and countryPrefixServiceProvider before
   * personalInfoRegistrationMembersInjector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because the AppConfig, analytics, request queue, database and image loader
    // factories all read this field. builder.appModule is never null here, since build throws
    // before reaching the constructor.
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // Must follow the Application provider, and must precede analytics, the connection manager and
    // the web socket connector, each of which passes this field.
    this.providesAppConfigProvider =
        DoubleCheck.provider(
            AppConfigModule_ProvidesAppConfigFactory.create(
                builder.appConfigModule, providesApplicationProvider));

    // The first memoized service that depends on two others. On its first get it asks the
    // Application and AppConfig providers, which memoize in turn, so one Application and one
    // AppConfig serve all three.
    this.provideAnalyticsUtilsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideAnalyticsUtilsFactory.create(
                builder.analyticsModule, providesApplicationProvider, providesAppConfigProvider));

    // Created before the connection manager, which is its only consumer in this class. Nothing
    // here caches its result, unlike the providers around it.
    this.requestQueueProvider =
        NetModule_RequestQueueFactory.create(builder.netModule, providesApplicationProvider);

    // Needs the request queue, AppConfig and Application fields, so it comes after all three. It
    // also must precede the rate, country service point and country prefix services and nearly
    // every injector, since each passes this field.
    this.provideConnectionManagerProvider =
        DoubleCheck.provider(
            NetModule_ProvideConnectionManagerFactory.create(
                builder.netModule,
                requestQueueProvider,
                providesAppConfigProvider,
                providesApplicationProvider));

    // Depends only on AppConfig. Nothing but the four activity injectors passes this field, so a
    // fragment cannot reach the web socket through this component.
    this.provideWebSocketConnectorProvider =
        DoubleCheck.provider(
            NetModule_ProvideWebSocketConnectorFactory.create(
                builder.netModule, providesAppConfigProvider));

    // Only the Application provider is needed. The field is ready before the splash injector, the
    // first one that passes it.
    this.providesDatabaseProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvidesDatabaseFactory.create(
                builder.databaseModule, providesApplicationProvider));

    // Built from the NetModule with no other provider, so its position only has to come before the
    // splash activity injector.
    this.provideBranchIOApiProvider =
        DoubleCheck.provider(NetModule_ProvideBranchIOApiFactory.create(builder.netModule));

    // Also built from the NetModule alone. It must be set before the splash injector, which passes
    // it as its seventh argument.
    this.provideMonitoringUtilsManagerProvider =
        DoubleCheck.provider(
            NetModule_ProvideMonitoringUtilsManagerFactory.create(builder.netModule));

    // The last of the eight fields the splash activity injector needs, so it must be assigned
    // before the next statement.
    this.intentCallbackRouterProvider =
        DoubleCheck.provider(NetModule_IntentCallbackRouterFactory.create(builder.netModule));

    // Passes the same eight providers in the same order as the main, login and new login activity
    // injectors. All eight are memoized, so these activities share one instance of each service
    // for the life of the component.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            provideAnalyticsUtilsProvider,
            provideConnectionManagerProvider,
            providesAppConfigProvider,
            provideWebSocketConnectorProvider,
            providesDatabaseProvider,
            provideBranchIOApiProvider,
            provideMonitoringUtilsManagerProvider,
            intentCallbackRouterProvider);

    // Placed after the connection manager it wraps and before loginFragmentMembersInjector, the
    // first injector that passes it.
    this.rateServiceProvider =
        DoubleCheck.provider(
            NetModule_RateServiceFactory.create(builder.netModule, provideConnectionManagerProvider));

    // The six-provider login set: connection manager, database, AppConfig, analytics, router and
    // rate service. The same set in the same order recurs in the new login, sign-up and
    // forgot-password fragment injectors.
    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // One of the few injectors without the connection manager; it gets only AppConfig and
    // analytics.
    this.helpFragmentMembersInjector =
        HelpFragment_MembersInjector.create(providesAppConfigProvider, provideAnalyticsUtilsProvider);

    // Same eight providers as the splash activity injector, so both activities receive the same
    // service instances.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideAnalyticsUtilsProvider,
            provideConnectionManagerProvider,
            providesAppConfigProvider,
            provideWebSocketConnectorProvider,
            providesDatabaseProvider,
            provideBranchIOApiProvider,
            provideMonitoringUtilsManagerProvider,
            intentCallbackRouterProvider);

    // Analytics only. A dialog injected here shares its AnalyticsUtils with every other object
    // injected through this component.
    this.customAlertDialogMembersInjector =
        CustomAlertDialog_MembersInjector.create(provideAnalyticsUtilsProvider);

    // Connection manager, analytics and database. The order follows this injector's create
    // signature; swapping two providers of different types fails to compile.
    this.actionListFragmentMembersInjector =
        ActionListFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, providesDatabaseProvider);

    // Passes the router along with the connection manager and analytics, the same trio the ID
    // photo fragment injector receives.
    this.receiptPictureShowFragmentMembersInjector =
        ReceiptPictureShowFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, intentCallbackRouterProvider);

    // Four providers: analytics comes first here, while most fragment injectors put the connection
    // manager first.
    this.servicePointActionsFragmentMembersInjector =
        ServicePointActionsFragment_MembersInjector.create(
            provideAnalyticsUtilsProvider,
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            intentCallbackRouterProvider);

    // Connection manager and analytics only, the same pair as the n2N, forgot password and
    // registration chooser injectors.
    this.facebookLoginFragmentMembersInjector =
        FacebookLoginFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    // The last injector before the image loader is assigned. It does not pass that provider, so
    // its position is unaffected.
    this.n2NFragmentMembersInjector =
        N2NFragment_MembersInjector.create(provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    // This is assigned here, between the n2N and velberel fragment injectors, because the velberel
    // fragment injector is the first one that passes it.
    this.provideImageLoaderProvider =
        DoubleCheck.provider(
            NetModule_ProvideImageLoaderFactory.create(builder.netModule, providesApplicationProvider));

    // Connection manager, analytics and image loader, the same trio the transactions and package
    // info injectors receive.
    this.velberelFragmentMembersInjector =
        VelberelFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, provideImageLoaderProvider);

    // Uses the same three providers as the velberel fragment injector, so both fragments get one
    // shared image loader.
    this.transactionsFragmentMembersInjector =
        TransactionsFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, provideImageLoaderProvider);

    // Built from the connection manager and assigned just before
    // addContactFragmentMembersInjector, its only consumer.
    this.countryServicePointServiceProvider =
        DoubleCheck.provider(
            NetModule_CountryServicePointServiceFactory.create(
                builder.netModule, provideConnectionManagerProvider));

    // The only injector that receives the country service point service.
    this.addContactFragmentMembersInjector =
        AddContactFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            provideAnalyticsUtilsProvider,
            providesDatabaseProvider,
            countryServicePointServiceProvider);

    // Connection manager, analytics and database, with the same argument order as the send
    // confirmation injector.
    this.receiverFragmentMembersInjector =
        ReceiverFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, providesDatabaseProvider);

    // Analytics comes before the connection manager here, matching this injector's create
    // signature.
    this.sendAmountFragmentMembersInjector =
        SendAmountFragment_MembersInjector.create(provideAnalyticsUtilsProvider, provideConnectionManagerProvider);

    // Same three providers in the same order as the receiver fragment injector, so both fragments
    // share one database and connection manager.
    this.sendConfirmationFragmentMembersInjector =
        SendConfirmationFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, providesDatabaseProvider);

    // No connection manager; it gets analytics and the database.
    this.successDepositFragmentMembersInjector =
        SuccessDepositFragment_MembersInjector.create(provideAnalyticsUtilsProvider, providesDatabaseProvider);

    // Analytics only, like the KYC popup and the credit withdraw SMS popup.
    this.smsConfirmationPopupMembersInjector =
        SmsConfirmationPopup_MembersInjector.create(provideAnalyticsUtilsProvider);

    this.kycPopupFragmentMembersInjector =
        KycPopupFragment_MembersInjector.create(provideAnalyticsUtilsProvider);

    // Built on the connection manager and assigned before personalInfoRegistrationMembersInjector,
    // the first injector that passes it.
    this.countryPrefixServiceProvider =
        DoubleCheck.provider(
            NetModule_CountryPrefixServiceFactory.create(
                builder.netModule, provideConnectionManagerProvider));

    // Connection manager, analytics, database and the country prefix service. The prefix service
    // shares its connection manager with this fragment, because both draw from the same memoized
    // provider.
    this.personalInfoRegistrationMembersInjector =
        PersonalInfoRegistration_MembersInjector.create(
            provideConnectionManagerProvider,
            provideAnalyticsUtilsProvider,
            providesDatabaseProvider,
            countryPrefixServiceProvider);

    // The third activity injector with the same eight providers as splash and main.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            provideAnalyticsUtilsProvider,
            provideConnectionManagerProvider,
            providesAppConfigProvider,
            provideWebSocketConnectorProvider,
            providesDatabaseProvider,
            provideBranchIOApiProvider,
            provideMonitoringUtilsManagerProvider,
            intentCallbackRouterProvider);

    // Analytics only; this popup does not receive the connection manager.
    this.creditWithdrawSmsInsertPopupMembersInjector =
        CreditWithdrawSmsInsertPopup_MembersInjector.create(provideAnalyticsUtilsProvider);

    // Connection manager, analytics, database and router.
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            provideAnalyticsUtilsProvider,
            providesDatabaseProvider,
            intentCallbackRouterProvider);

    // Only the connection manager. Many fragments in the menu, card, masav and bit groups receive
    // just this provider.
    this.updatePassportFragmentMembersInjector =
        UpdatePassportFragment_MembersInjector.create(provideConnectionManagerProvider);

    // Connection manager plus the country prefix service, the smallest set that includes the
    // prefix service.
    this.verifyPhoneFragmentMembersInjector =
        VerifyPhoneFragment_MembersInjector.create(
            provideConnectionManagerProvider, countryPrefixServiceProvider);

    // Receives the BranchIO service, which only this fragment, the invite fragment and the four
    // activities get.
    this.newTransferSuccessFragmentMembersInjector =
        NewTransferSuccessFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            provideAnalyticsUtilsProvider,
            provideBranchIOApiProvider);

    // Same three providers as the receipt picture fragment injector: connection manager, analytics
    // and router.
    this.takeIdPhotoFragmentMembersInjector =
        TakeIdPhotoFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, intentCallbackRouterProvider);

    this.forgotPasswordFragmentMembersInjector =
        ForgotPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    this.velberelRegistrationChooserMembersInjector =
        VelberelRegistrationChooser_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    // A view, not a fragment, and it receives only the connection manager.
    this.menuViewMembersInjector =
        MenuView_MembersInjector.create(provideConnectionManagerProvider);

    this.depositAmountFragmentMembersInjector =
        DepositAmountFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.amountCheckDepositFragmentMembersInjector =
        AmountCheckDepositFragment_MembersInjector.create(provideConnectionManagerProvider);

    // Analytics before the connection manager, as in the send amount fragment injector.
    this.n2NSendAmountFragmentMembersInjector =
        N2NSendAmountFragment_MembersInjector.create(
            provideAnalyticsUtilsProvider, provideConnectionManagerProvider);

    // The third injector to pass the image loader; it relies on that field being assigned before
    // this statement.
    this.packageInfoFragmentMembersInjector =
        PackageInfoFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider, provideImageLoaderProvider);

    this.changePasswordFragmentMembersInjector =
        ChangePasswordFragment_MembersInjector.create(provideConnectionManagerProvider);

    // Connection manager and image loader but not analytics, unlike the other three image loader
    // users.
    this.transferInfoFragmentMembersInjector =
        TransferInfoFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideImageLoaderProvider);

    // The database provider comes first here. The order must match this injector's create
    // signature, not the order used elsewhere.
    this.registrationAddressDataFragmentMembersInjector =
        RegistrationAddressDataFragment_MembersInjector.create(
            providesDatabaseProvider,
            provideConnectionManagerProvider,
            provideAnalyticsUtilsProvider,
            countryPrefixServiceProvider);

    // Connection manager and database.
    this.customMapFragmentMembersInjector =
        CustomMapFragment_MembersInjector.create(
            provideConnectionManagerProvider, providesDatabaseProvider);

    // A list item control; the database provider comes before the connection manager, the reverse
    // of the branch model item injector below.
    this.contactListItemControlMembersInjector =
        ContactListItemControl_MembersInjector.create(providesDatabaseProvider, provideConnectionManagerProvider);

    // Connection manager then database, the order this injector's create signature expects.
    this.branchModelItemMembersInjector =
        BranchModelItem_MembersInjector.create(provideConnectionManagerProvider, providesDatabaseProvider);

    // Database only. The velberel-to-velberel received fragment injector that follows also gets
    // only the database.
    this.successNTNFragmentMembersInjector =
        SuccessNTNFragment_MembersInjector.create(providesDatabaseProvider);

    this.velberelToVelberelReceivedFragmentMembersInjector =
        VelberelToVelberelReceivedFragment_MembersInjector.create(providesDatabaseProvider);

    this.noFacebookFriendsFragMembersInjector =
        NoFacebookFriendsFrag_MembersInjector.create(provideAnalyticsUtilsProvider);

    this.dashboardFragmentMembersInjector =
        DashboardFragment_MembersInjector.create(provideAnalyticsUtilsProvider);

    this.welcomeActivityMembersInjector =
        WelcomeActivity_MembersInjector.create(provideAnalyticsUtilsProvider);

    // Analytics and BranchIO, with no connection manager.
    this.inviteFragmentMembersInjector =
        InviteFragment_MembersInjector.create(provideAnalyticsUtilsProvider, provideBranchIOApiProvider);

    this.chooseNewPasswordFragmentMembersInjector =
        ChooseNewPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    // Router only, the single provider this fragment needs.
    this.wireTransferActionsFragmentMembersInjector =
        WireTransferActionsFragment_MembersInjector.create(intentCallbackRouterProvider);

    // Analytics only; see the applicationMembersInjector field for how this relates to the
    // Application provider.
    this.applicationMembersInjector =
        Application_MembersInjector.create(provideAnalyticsUtilsProvider);

    // Monitoring only, the sole non-activity consumer of that provider.
    this.velberelGcmListenerServiceMembersInjector =
        VelberelGcmListenerService_MembersInjector.create(provideMonitoringUtilsManagerProvider);

    // Analytics and the rate service, whose own connection manager is the shared memoized one.
    this.rateCalculatorPopupMembersInjector =
        RateCalculatorPopup_MembersInjector.create(provideAnalyticsUtilsProvider, rateServiceProvider);

    // Five providers: the login set without the router. This serves the imported login
    // SetPasswordFragment, not the abstract-fragment type.
    this.setPasswordFragmentMembersInjector =
        SetPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            rateServiceProvider);

    this.orderCardPersonalInfoFragmentMembersInjector =
        OrderCardPersonalInfoFragment_MembersInjector.create(provideConnectionManagerProvider);

    // Connection manager and router.
    this.orderCardIdsFragmentMembersInjector =
        OrderCardIdsFragment_MembersInjector.create(
            provideConnectionManagerProvider, intentCallbackRouterProvider);

    this.pendingCardFragmentMembersInjector =
        PendingCardFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.activateCardFragmentMembersInjector =
        ActivateCardFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    this.cardInfoFragmentMembersInjector =
        CardInfoFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    this.orderCardTermsConditionFragmentMembersInjector =
        OrderCardTermsConditionFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    // Connection manager and router, the same pair as the order card IDs fragment injector.
    this.moreFragmentMembersInjector =
        MoreFragment_MembersInjector.create(provideConnectionManagerProvider, intentCallbackRouterProvider);

    this.masavAuthRequestFragmentMembersInjector =
        MasavAuthRequestFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.masavChargeRequestFragmentMembersInjector =
        MasavChargeRequestFragment_MembersInjector.create(
            provideConnectionManagerProvider, provideAnalyticsUtilsProvider);

    this.masavPendingFragmentMembersInjector =
        MasavPendingFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.masavTermsConditionFragmentMembersInjector =
        MasavTermsConditionFragment_MembersInjector.create(provideConnectionManagerProvider);

    // Connection manager, database and analytics, the same trio and order as the credit card and
    // card deposit permission injectors.
    this.homeScreenFragmentMembersInjector =
        HomeScreenFragment_MembersInjector.create(
            provideConnectionManagerProvider, providesDatabaseProvider, provideAnalyticsUtilsProvider);

    this.creditCardFragmentMembersInjector =
        CreditCardFragment_MembersInjector.create(
            provideConnectionManagerProvider, providesDatabaseProvider, provideAnalyticsUtilsProvider);

    this.cardDepositPendingFragmentMembersInjector =
        CardDepositPendingFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.cardDepositPermissionRequestFragmentMembersInjector =
        CardDepositPermissionRequestFragment_MembersInjector.create(
            provideConnectionManagerProvider, providesDatabaseProvider, provideAnalyticsUtilsProvider);

    this.cardDepositTermsConditionFragmentMembersInjector =
        CardDepositTermsConditionFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.bitRequestFragmentMembersInjector =
        BitRequestFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.bitPendingFragmentMembersInjector =
        BitPendingFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.bitWebViewFragmentMembersInjector =
        BitWebViewFragment_MembersInjector.create(provideConnectionManagerProvider);

    // The fourth activity injector with the eight shared activity providers, so a new login
    // activity sees the same services as the other three activities.
    this.newLoginActivityMembersInjector =
        NewLoginActivity_MembersInjector.create(
            provideAnalyticsUtilsProvider,
            provideConnectionManagerProvider,
            providesAppConfigProvider,
            provideWebSocketConnectorProvider,
            providesDatabaseProvider,
            provideBranchIOApiProvider,
            provideMonitoringUtilsManagerProvider,
            intentCallbackRouterProvider);

    // The six-provider login set. Any new provider added to that set has to be passed in each
    // injector that uses it, one statement at a time.
    this.chooseLoginSignUpFragmentMembersInjector =
        ChooseLoginSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Same six providers as the login fragment injector.
    this.loginPhonePasswordFragmentMembersInjector =
        LoginPhonePasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // The six-provider login set plus the country prefix service as a seventh, the same seven the
    // two insert-mobile-number subclasses below receive.
    this.insertMobileNumberFragmentMembersInjector =
        InsertMobileNumberFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider,
            countryPrefixServiceProvider);

    // Same six providers as the login fragment injector.
    this.verificationCodeFragmentMembersInjector =
        VerificationCodeFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Fills the abstract-fragment SetPasswordFragment with the six-provider set; the imported
    // SetPasswordFragment gets five, without the router.
    this.abstractSetPasswordFragmentMembersInjector =
        com.velberel.android.ui.newLogin.abstractFragment.SetPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Seven providers, matching the base insert-mobile-number injector: the login set plus the
    // prefix service.
    this.insertMobileNumberForgotPasswordFragmentMembersInjector =
        InsertMobileNumberForgotPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider,
            countryPrefixServiceProvider);

    // Same six-provider login set.
    this.setPasswordSignUpFragmentMembersInjector =
        SetPasswordSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Same six-provider login set.
    this.verificationCodeSignUpFragmentMembersInjector =
        VerificationCodeSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Same six-provider login set.
    this.setPasswordForgotPasswordFragmentMembersInjector =
        SetPasswordForgotPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Same six-provider login set.
    this.verificationCodeForgotPasswordFragmentMembersInjector =
        VerificationCodeForgotPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Login set plus the prefix service, the same seven as the other insert-mobile-number
    // injectors.
    this.insertMobileNumberSignUpFragmentMembersInjector =
        InsertMobileNumberSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider,
            countryPrefixServiceProvider);

    // Only the connection manager, unlike the sign-up fragments around it, which get the full
    // login set.
    this.insertAddressAndEmailSignUpFragmentMembersInjector =
        InsertAddressAndEmailSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider);

    // Connection manager and router.
    this.uploadPassportSignUpFragmentMembersInjector =
        UploadPassportSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider, intentCallbackRouterProvider);

    // The last statement of initialize; everything initialize2 reads has been assigned by now.
    this.termsAndConditionsSignUpFragmentMembersInjector =
        TermsAndConditionsSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider);
  }

  /**
   * Builds the remaining injectors from providers that initialize already assigned; it creates no
   * providers of its own and reads nothing from the builder, so it must run second.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {

    // Connection manager and router, both assigned in initialize.
    this.completeSignUpFragmentMembersInjector =
        CompleteSignUpFragment_MembersInjector.create(
            provideConnectionManagerProvider, intentCallbackRouterProvider);

    // Same six-provider login set as the other login-flow fragments.
    this.loginEmailPasswordFragmentMembersInjector =
        LoginEmailPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // The login set plus the country prefix service, the only injector in initialize2 that passes
    // seven providers.
    this.loginPassportPasswordFragmentMembersInjector =
        LoginPassportPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider,
            countryPrefixServiceProvider);

    // Same six-provider login set.
    this.verificationCodeLoginPassportPasswordFragmentMembersInjector =
        VerificationCodeLoginPassportPasswordFragment_MembersInjector.create(
            provideConnectionManagerProvider,
            providesDatabaseProvider,
            providesAppConfigProvider,
            provideAnalyticsUtilsProvider,
            intentCallbackRouterProvider,
            rateServiceProvider);

    // Connection manager and router.
    this.highAmountUserFragmentMembersInjector =
        HighAmountUserFragment_MembersInjector.create(
            provideConnectionManagerProvider, intentCallbackRouterProvider);

    // Connection manager only.
    this.cardDeposit3DWebViewFragmentMembersInjector =
        CardDeposit3DWebViewFragment_MembersInjector.create(provideConnectionManagerProvider);

    this.highAmountUploadIdFragmentMembersInjector =
        HighAmountUploadIdFragment_MembersInjector.create(provideConnectionManagerProvider);

    // Connection manager only; the last injector created, after which construction is complete.
    this.highAmountUploadSignatureFragmentMembersInjector =
        HighAmountUploadSignatureFragment_MembersInjector.create(provideConnectionManagerProvider);
  }

  /**
   * Fills a splash activity from the eight activity providers. A second call on the same object
   * fills it again, but the memoized providers return the same instances.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  /**
   * Uses the six-provider login injector, so this fragment shares its rate service with the rate
   * calculator popup.
   */
  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  /**
   * Fills only AppConfig and analytics fields.
   */
  @Override
  public void inject(HelpFragment helpFragment) {
    helpFragmentMembersInjector.injectMembers(helpFragment);
  }

  /**
   * Same eight services as the splash activity; both receive identical instances.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  /**
   * Fills the dialog's analytics.
   */
  @Override
  public void inject(CustomAlertDialog customAlertDialog) {
    customAlertDialogMembersInjector.injectMembers(customAlertDialog);
  }

  @Override
  public void inject(ActionListFragment actionListFragment) {
    actionListFragmentMembersInjector.injectMembers(actionListFragment);
  }

  @Override
  public void inject(ReceiptPictureShowFragment receiptPictureShowFragment) {
    receiptPictureShowFragmentMembersInjector.injectMembers(receiptPictureShowFragment);
  }

  @Override
  public void inject(ServicePointActionsFragment servicePointActionsFragment) {
    servicePointActionsFragmentMembersInjector.injectMembers(servicePointActionsFragment);
  }

  @Override
  public void inject(FacebookLoginFragment facebookLoginFragment) {
    facebookLoginFragmentMembersInjector.injectMembers(facebookLoginFragment);
  }

  /**
   * Fills connection manager and analytics.
   */
  @Override
  public void inject(N2NFragment n2NFragment) {
    n2NFragmentMembersInjector.injectMembers(n2NFragment);
  }

  /**
   * Fills connection manager, analytics and the shared image loader.
   */
  @Override
  public void inject(VelberelFragment velberelFragment) {
    velberelFragmentMembersInjector.injectMembers(velberelFragment);
  }

  @Override
  public void inject(TransactionsFragment transactionsFragment) {
    transactionsFragmentMembersInjector.injectMembers(transactionsFragment);
  }

  /**
   * The one inject path that hands out the country service point service.
   */
  @Override
  public void inject(AddContactFragment addContactFragment) {
    addContactFragmentMembersInjector.injectMembers(addContactFragment);
  }

  @Override
  public void inject(ReceiverFragment receiverFragment) {
    receiverFragmentMembersInjector.injectMembers(receiverFragment);
  }

  @Override
  public void inject(SendAmountFragment sendAmountFragment) {
    sendAmountFragmentMembersInjector.injectMembers(sendAmountFragment);
  }

  @Override
  public void inject(SendConfirmationFragment sendConfirmationFragment) {
    sendConfirmationFragmentMembersInjector.injectMembers(sendConfirmationFragment);
  }

  /**
   * Fills analytics and the database, without a connection manager.
   */
  @Override
  public void inject(SuccessDepositFragment successDepositFragment) {
    successDepositFragmentMembersInjector.injectMembers(successDepositFragment);
  }

  @Override
  public void inject(SmsConfirmationPopup smsConfirmationPopup) {
    smsConfirmationPopupMembersInjector.injectMembers(smsConfirmationPopup);
  }

  @Override
  public void inject(KycPopupFragment kycPopupFragment) {
    kycPopupFragmentMembersInjector.injectMembers(kycPopupFragment);
  }

  /**
   * Fills the connection manager, analytics, database and prefix service.
   */
  @Override
  public void inject(PersonalInfoRegistration personalInfoRegistration) {
    personalInfoRegistrationMembersInjector.injectMembers(personalInfoRegistration);
  }

  /**
   * Same eight activity services as splash, main and new login.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(CreditWithdrawSmsInsertPopup creditWithdrawSmsInsertPopup) {
    creditWithdrawSmsInsertPopupMembersInjector.injectMembers(creditWithdrawSmsInsertPopup);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  /**
   * Fills only the connection manager.
   */
  @Override
  public void inject(UpdatePassportFragment updatePassportFragment) {
    updatePassportFragmentMembersInjector.injectMembers(updatePassportFragment);
  }

  @Override
  public void inject(VerifyPhoneFragment verifyPhoneFragment) {
    verifyPhoneFragmentMembersInjector.injectMembers(verifyPhoneFragment);
  }

  /**
   * Fills connection manager, analytics and BranchIO.
   */
  @Override
  public void inject(NewTransferSuccessFragment newTransferSuccessFragment) {
    newTransferSuccessFragmentMembersInjector.injectMembers(newTransferSuccessFragment);
  }

  @Override
  public void inject(TakeIdPhotoFragment takeIdPhotoFragment) {
    takeIdPhotoFragmentMembersInjector.injectMembers(takeIdPhotoFragment);
  }

  @Override
  public void inject(ForgotPasswordFragment forgotPasswordFragment) {
    forgotPasswordFragmentMembersInjector.injectMembers(forgotPasswordFragment);
  }

  @Override
  public void inject(VelberelRegistrationChooser velberelRegistrationChooser) {
    velberelRegistrationChooserMembersInjector.injectMembers(velberelRegistrationChooser);
  }

  /**
   * No injector field exists for this type; the no-op injector leaves the fragment unchanged, so
   * calling this has no effect on its fields.
   */
  @Override
  public void inject(TermsAndConditionsFragment termsAndConditionsFragment) {
    MembersInjectors.<TermsAndConditionsFragment>noOp().injectMembers(termsAndConditionsFragment);
  }

  /**
   * Injects a view with only the connection manager.
   */
  @Override
  public void inject(MenuView menuView) {
    menuViewMembersInjector.injectMembers(menuView);
  }

  @Override
  public void inject(DepositAmountFragment depositAmountFragment) {
    depositAmountFragmentMembersInjector.injectMembers(depositAmountFragment);
  }

  @Override
  public void inject(AmountCheckDepositFragment amountCheckDepositFragment) {
    amountCheckDepositFragmentMembersInjector.injectMembers(amountCheckDepositFragment);
  }

  @Override
  public void inject(N2NSendAmountFragment n2NSendAmountFragment) {
    n2NSendAmountFragmentMembersInjector.injectMembers(n2NSendAmountFragment);
  }

  @Override
  public void inject(PackageInfoFragment packageInfoFragment) {
    packageInfoFragmentMembersInjector.injectMembers(packageInfoFragment);
  }

  @Override
  public void inject(ChangePasswordFragment changePasswordFragment) {
    changePasswordFragmentMembersInjector.injectMembers(changePasswordFragment);
  }

  @Override
  public void inject(TransferInfoFragment transferInfoFragment) {
    transferInfoFragmentMembersInjector.injectMembers(transferInfoFragment);
  }

  /**
   * Fills database, connection manager, analytics and prefix service.
   */
  @Override
  public void inject(RegistrationAddressDataFragment registrationAddressDataFragment) {
    registrationAddressDataFragmentMembersInjector.injectMembers(registrationAddressDataFragment);
  }

  @Override
  public void inject(CustomMapFragment customMapFragment) {
    customMapFragmentMembersInjector.injectMembers(customMapFragment);
  }

  @Override
  public void inject(ContactListItemControl contactListItemControl) {
    contactListItemControlMembersInjector.injectMembers(contactListItemControl);
  }

  /**
   * Fills a branch model item with the connection manager and database.
   */
  @Override
  public void inject(BranchModelItem branchModelItem) {
    branchModelItemMembersInjector.injectMembers(branchModelItem);
  }

  @Override
  public void inject(SuccessNTNFragment successNTNFragment) {
    successNTNFragmentMembersInjector.injectMembers(successNTNFragment);
  }

  /**
   * The parameter, despite its name, is the velberel-to-velberel received fragment; its injector
   * supplies only the database.
   */
  @Override
  public void inject(VelberelToVelberelReceivedFragment successNTNFragment) {
    velberelToVelberelReceivedFragmentMembersInjector.injectMembers(successNTNFragment);
  }

  @Override
  public void inject(NoFacebookFriendsFrag noFacebookFriendsFrag) {
    noFacebookFriendsFragMembersInjector.injectMembers(noFacebookFriendsFrag);
  }

  @Override
  public void inject(DashboardFragment dashboardFragment) {
    dashboardFragmentMembersInjector.injectMembers(dashboardFragment);
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    welcomeActivityMembersInjector.injectMembers(welcomeActivity);
  }

  @Override
  public void inject(InviteFragment inviteFragment) {
    inviteFragmentMembersInjector.injectMembers(inviteFragment);
  }

  @Override
  public void inject(ChooseNewPasswordFragment chooseNewPasswordFragment) {
    chooseNewPasswordFragmentMembersInjector.injectMembers(chooseNewPasswordFragment);
  }

  /**
   * Another type with no injector field; the no-op injector changes nothing on the fragment.
   */
  @Override
  public void inject(DepositCodeTakePictureFragment depositCodeTakePictureFragment) {
    MembersInjectors.<DepositCodeTakePictureFragment>noOp().injectMembers(depositCodeTakePictureFragment);
  }

  @Override
  public void inject(WireTransferActionsFragment wireTransferActionsFragment) {
    wireTransferActionsFragmentMembersInjector.injectMembers(wireTransferActionsFragment);
  }

  /**
   * Fills the Application's analytics field. The Application instance passed in is not necessarily
   * the one the Application provider returns, since that comes from the AppModule.
   */
  @Override
  public void inject(Application application) {
    applicationMembersInjector.injectMembers(application);
  }

  /**
   * Fills the listener service's monitoring field only.
   */
  @Override
  public void inject(VelberelGcmListenerService velberelGcmListenerService) {
    velberelGcmListenerServiceMembersInjector.injectMembers(velberelGcmListenerService);
  }

  /**
   * Fills analytics and the rate service.
   */
  @Override
  public void inject(RateCalculatorPopup rateCalculatorPopup) {
    rateCalculatorPopupMembersInjector.injectMembers(rateCalculatorPopup);
  }

  /**
   * Resolves to the imported login SetPasswordFragment, filled with five providers and no router.
   */
  @Override
  public void inject(SetPasswordFragment setPasswordFragment) {
    setPasswordFragmentMembersInjector.injectMembers(setPasswordFragment);
  }

  @Override
  public void inject(OrderCardPersonalInfoFragment orderCardPersonalInfoFragment) {
    orderCardPersonalInfoFragmentMembersInjector.injectMembers(orderCardPersonalInfoFragment);
  }

  @Override
  public void inject(OrderCardIdsFragment orderCardIdsFragment) {
    orderCardIdsFragmentMembersInjector.injectMembers(orderCardIdsFragment);
  }

  @Override
  public void inject(PendingCardFragment pendingCardFragment) {
    pendingCardFragmentMembersInjector.injectMembers(pendingCardFragment);
  }

  @Override
  public void inject(ActivateCardFragment activateCardFragment) {
    activateCardFragmentMembersInjector.injectMembers(activateCardFragment);
  }

  @Override
  public void inject(CardInfoFragment cardInfoFragment) {
    cardInfoFragmentMembersInjector.injectMembers(cardInfoFragment);
  }

  @Override
  public void inject(OrderCardTermsConditionFragment orderCardTermsConditionFragment) {
    orderCardTermsConditionFragmentMembersInjector.injectMembers(orderCardTermsConditionFragment);
  }

  @Override
  public void inject(MoreFragment moreFragment) {
    moreFragmentMembersInjector.injectMembers(moreFragment);
  }

  @Override
  public void inject(MasavAuthRequestFragment masavAuthRequestFragment) {
    masavAuthRequestFragmentMembersInjector.injectMembers(masavAuthRequestFragment);
  }

  @Override
  public void inject(MasavChargeRequestFragment masavChargeRequestFragment) {
    masavChargeRequestFragmentMembersInjector.injectMembers(masavChargeRequestFragment);
  }

  @Override
  public void inject(MasavPendingFragment masavPendingFragment) {
    masavPendingFragmentMembersInjector.injectMembers(masavPendingFragment);
  }

  @Override
  public void inject(MasavTermsConditionFragment masavTermsConditionFragment) {
    masavTermsConditionFragmentMembersInjector.injectMembers(masavTermsConditionFragment);
  }

  /**
   * Fills connection manager, database and analytics.
   */
  @Override
  public void inject(HomeScreenFragment homeScreenFragment) {
    homeScreenFragmentMembersInjector.injectMembers(homeScreenFragment);
  }

  @Override
  public void inject(CreditCardFragment creditCardFragment) {
    creditCardFragmentMembersInjector.injectMembers(creditCardFragment);
  }

  @Override
  public void inject(CardDepositPendingFragment cardDepositPendingFragment) {
    cardDepositPendingFragmentMembersInjector.injectMembers(cardDepositPendingFragment);
  }

  @Override
  public void inject(CardDepositPermissionRequestFragment cardDepositPermissionRequestFragment) {
    cardDepositPermissionRequestFragmentMembersInjector.injectMembers(cardDepositPermissionRequestFragment);
  }

  @Override
  public void inject(CardDepositTermsConditionFragment cardDepositTermsConditionFragment) {
    cardDepositTermsConditionFragmentMembersInjector.injectMembers(cardDepositTermsConditionFragment);
  }

  @Override
  public void inject(BitRequestFragment bitRequestFragment) {
    bitRequestFragmentMembersInjector.injectMembers(bitRequestFragment);
  }

  @Override
  public void inject(BitPendingFragment bitPendingFragment) {
    bitPendingFragmentMembersInjector.injectMembers(bitPendingFragment);
  }

  @Override
  public void inject(BitWebViewFragment bitWebViewFragment) {
    bitWebViewFragmentMembersInjector.injectMembers(bitWebViewFragment);
  }

  /**
   * Same eight activity services as the other three activities.
   */
  @Override
  public void inject(NewLoginActivity newLoginActivity) {
    newLoginActivityMembersInjector.injectMembers(newLoginActivity);
  }

  @Override
  public void inject(ChooseLoginSignUpFragment chooseLoginSignUpFragment) {
    chooseLoginSignUpFragmentMembersInjector.injectMembers(chooseLoginSignUpFragment);
  }

  @Override
  public void inject(LoginPhonePasswordFragment loginPhonePasswordFragment) {
    loginPhonePasswordFragmentMembersInjector.injectMembers(loginPhonePasswordFragment);
  }

  /**
   * Fills the seven login-set and prefix fields of the base insert-mobile-number type. Subclasses
   * have their own overloads, and Java picks the overload from the argument's static type.
   */
  @Override
  public void inject(InsertMobileNumberFragment insertMobileNumberFragment) {
    insertMobileNumberFragmentMembersInjector.injectMembers(insertMobileNumberFragment);
  }

  /**
   * Fills the base verification code type with the six-provider login set.
   */
  @Override
  public void inject(VerificationCodeFragment verificationCodeFragment) {
    verificationCodeFragmentMembersInjector.injectMembers(verificationCodeFragment);
  }

  /**
   * Chosen only when the argument's static type is the abstract-fragment SetPasswordFragment, not
   * the imported one.
   */
  @Override
  public void inject(
      com.velberel.android.ui.newLogin.abstractFragment.SetPasswordFragment setPasswordFragment) {
    abstractSetPasswordFragmentMembersInjector.injectMembers(setPasswordFragment);
  }

  /**
   * Fills the seven fields of the forgot-password insert-mobile-number fragment.
   */
  @Override
  public void inject(
      InsertMobileNumberForgotPasswordFragment insertMobileNumberForgotPasswordFragment) {
    insertMobileNumberForgotPasswordFragmentMembersInjector.injectMembers(insertMobileNumberForgotPasswordFragment);
  }

  @Override
  public void inject(SetPasswordSignUpFragment setPasswordSignUpFragment) {
    setPasswordSignUpFragmentMembersInjector.injectMembers(setPasswordSignUpFragment);
  }

  @Override
  public void inject(VerificationCodeSignUpFragment verificationCodeSignUpFragment) {
    verificationCodeSignUpFragmentMembersInjector.injectMembers(verificationCodeSignUpFragment);
  }

  @Override
  public void inject(SetPasswordForgotPasswordFragment setPasswordForgotPasswordFragment) {
    setPasswordForgotPasswordFragmentMembersInjector.injectMembers(setPasswordForgotPasswordFragment);
  }

  @Override
  public void inject(VerificationCodeForgotPasswordFragment verificationCodeForgotPasswordFragment) {
    verificationCodeForgotPasswordFragmentMembersInjector.injectMembers(verificationCodeForgotPasswordFragment);
  }

  @Override
  public void inject(InsertMobileNumberSignUpFragment insertMobileNumberSignUpFragment) {
    insertMobileNumberSignUpFragmentMembersInjector.injectMembers(insertMobileNumberSignUpFragment);
  }

  /**
   * Only the connection manager is filled.
   */
  @Override
  public void inject(InsertAddressAndEmailSignUpFragment insertAddressAndEmailSignUpFragment) {
    insertAddressAndEmailSignUpFragmentMembersInjector.injectMembers(insertAddressAndEmailSignUpFragment);
  }

  @Override
  public void inject(UploadPassportSignUpFragment uploadPassportSignUpFragment) {
    uploadPassportSignUpFragmentMembersInjector.injectMembers(uploadPassportSignUpFragment);
  }

  /**
   * Only the connection manager is filled, unlike the sign-up steps that get the full login set.
   */
  @Override
  public void inject(TermsAndConditionsSignUpFragment termsAndConditionsSignUpFragment) {
    termsAndConditionsSignUpFragmentMembersInjector.injectMembers(
        termsAndConditionsSignUpFragment);
  }

  @Override
  public void inject(CompleteSignUpFragment completeSignUpFragment) {
    completeSignUpFragmentMembersInjector.injectMembers(completeSignUpFragment);
  }

  @Override
  public void inject(LoginEmailPasswordFragment loginEmailPasswordFragment) {
    loginEmailPasswordFragmentMembersInjector.injectMembers(loginEmailPasswordFragment);
  }

  /**
   * Fills the login set and the prefix service.
   */
  @Override
  public void inject(LoginPassportPasswordFragment loginPassportPasswordFragment) {
    loginPassportPasswordFragmentMembersInjector.injectMembers(loginPassportPasswordFragment);
  }

  @Override
  public void inject(VerificationCodeLoginPassportPasswordFragment verificationCodeLoginPassportPasswordFragment) {
    verificationCodeLoginPassportPasswordFragmentMembersInjector.injectMembers(verificationCodeLoginPassportPasswordFragment);
  }

  @Override
  public void inject(HighAmountUserFragment highAmountUserFragment) {
    highAmountUserFragmentMembersInjector.injectMembers(highAmountUserFragment);
  }

  @Override
  public void inject(CardDeposit3DWebViewFragment cardDeposit3DWebViewFragment) {
    cardDeposit3DWebViewFragmentMembersInjector.injectMembers(cardDeposit3DWebViewFragment);
  }

  @Override
  public void inject(HighAmountUploadIdFragment highAmountUploadIdFragment) {
    highAmountUploadIdFragmentMembersInjector.injectMembers(highAmountUploadIdFragment);
  }

  @Override
  public void inject(HighAmountUploadSignatureFragment highAmountUploadSignatureFragment) {
    highAmountUploadSignatureFragmentMembersInjector.injectMembers(highAmountUploadSignatureFragment);
  }

  /**
   * A third type with no injector field; the no-op injector leaves the fragment as it is.
   */
  @Override
  public void inject(HighAmountUserNewFragment highAmountUserNewFragment) {
    MembersInjectors.<HighAmountUserNewFragment>noOp().injectMembers(highAmountUserNewFragment);
  }

  /**
   * Collects the five modules. Each setter replaces any earlier value and returns the same
   * builder, so calls can be chained in any order before build.
   */
  public static final class Builder {
    /**
     * The only module without a default in build, so leaving it unset makes build fail.
     */
    private AppModule appModule;

    /**
     * When left unset, build creates a NetModule with its no-argument constructor; every NetModule
     * factory in initialize then reads that object.
     */
    private NetModule netModule;

    /**
     * When left unset, build fills in a new DatabaseModule.
     */
    private DatabaseModule databaseModule;

    /**
     * When left unset, build fills in a new AppConfigModule.
     */
    private AppConfigModule appConfigModule;

    /**
     * When left unset, build fills in a new AnalyticsModule.
     */
    private AnalyticsModule analyticsModule;

    /**
     * Private, so instances come only from DaggerNetComponent.builder.
     */
    private Builder() {}

    /**
     * If no AppModule was set, this throws an IllegalStateException with the message
     * "com.velberel.android.application.AppModule must be set". Every other module that was not set
     * is created with its no-argument constructor and stored on the builder. Calling build() again
     * therefore gives a new component with its own memoized instances but the same module objects.
     */
    public NetComponent build() {
      // Checked before any default is created, so a failed build leaves the other module fields as
      // they were.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (appConfigModule == null) {
        this.appConfigModule = new AppConfigModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      // The constructor reads the builder's module fields only during initialize, so changing a
      // module on this builder afterwards does not alter a component that was already built.
      return new DaggerNetComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException on null, so a null argument never reaches the
      // field and the required-module check in build stays meaningful.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      // A null argument throws NullPointerException here rather than falling back to the default
      // NetModule.
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      // A null argument throws NullPointerException; to get the default DatabaseModule, leave this
      // setter uncalled.
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder appConfigModule(AppConfigModule appConfigModule) {
      // A null argument throws NullPointerException; a later call with another module replaces
      // this one.
      this.appConfigModule = Preconditions.checkNotNull(appConfigModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      // A null argument throws NullPointerException instead of clearing the field.
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
