/*
 * Catalogues the SDK's error conditions, each pairing an optional server code string with a
 * human-readable message. AtesException looks up constants that have a code when a response
 * carries that code. It assigns constants with a null code directly for local, network, parsing or
 * HTTP failures.
 */
package com.example.atessdk.repository

enum class ErrorCode(
    val code: String?,
    message: String
) {
    /**
     * Codes 0001 through 0050 run consecutively; a response code "0001" becomes
     * InvalidUsernameOrPassword with detail "AT_0001".
     */
    InvalidUsernameOrPassword("0001", "Invalid username or password"),
    UserNotAuthenticated("0002", "User not authenticated"),
    FileNotFound("0003", "File not found"),
    DownloadDenied("0004", "Download denied"),
    CantGetCategories("0005", "Cannot get categories list"),
    IconNotFound("0006", "Icon not found"),
    NotEnoughData("0007", "Not enough data"),
    CantLoadAppDetails("0008", "Cannot load application details"),
    DownloadError("0009", "Download error"),
    UserAlreadyExists("0010", "User already exists"),
    UserNotExisting("0011", "User not existing"),
    InvalidOperation("0012", "Invalid operation"),
    CantStartSession("0013", "Cannot start session"),
    FileEmpty("0014", "File is empty"),
    InvalidDownloadCode("0015", "Invalid download code"),
    SessionExpired("0016", "Session expired, please restart"),
    RecordNotFound("0017", "Record not found"),
    UserIDNotFound("0018", "User ID not found"),
    OperationDenied("0019", "Operation denied"),
    InvalidParametersValues("0020", "Invalid parameters values"),
    CantDetermineContentID("0021", "Cannot determine content ID"),
    EmptyCategoryList("0022", "Categories list is empty"),
    CantCreateRecord("0023", "Cannot create record"),
    CantCreateAccount("0024", "Cannot create account"),
    CantUseThisDevice("0025", "You cannot use this device"),
    CantExecuteOperation("0026", "Cannot execute operation"),
    WrongCredentials("0027", "Wrong credentials"),
    ErrorFetchingData("0028", "Error while fetching data from the"),
    ServerBusyRetry("0029", "Server busy. Please try again later"),
    InvalidNamespace("0030", "Invalid Namespace ID"),
    PaymentRequired("0031", "Payment required"),
    XmlNotValid("0032", "XML is not valid"),
    ServerBusy("0033", "Server busy"),
    CantCreateDevice("0034", "Cannot create device"),
    ParameterValueExceedingLimit("0035", "Parameter value exceeds allowed limit"),
    IoObjectUnavailable("0036", "I/O objects unavailable"),
    DeviceNotExisting("0037", "Device does not exists"),
    InvalidAppID("0038", "Invalid application ID"),
    UserSuspended("0039", "User suspended"),
    InvalidPersistCookie("0040", "Invalid persistent cookie"),
    InvalidSmartCardID("0041", "Invalid Smartcard ID"),
    InvalidDeviceSecureID("0042", "Invalid Device Secure ID"),
    TooManyDevices("0043", "Too many devices"),
    InvalidServiceID("0044", "Invalid service id"),
    CantReadConfig("0045", "Cannot read configuration"),
    NamespaceNotAllowed("0046", "Namespace ID is not allowed"),
    ExpiredPersistCookie("0047", "Persistent cookie expired"),
    AuthAttemptForValidSession("0048", "Authentication attempt for valid session"),
    CantActivateAccount("0049", "Cannot activate account"),
    CantActivateUser("0050", "Cannot activate user"),
    /**
     * A server-sent "0099" maps here with detail "AT_0099", distinct from the local UnknownError
     * used for unclassified throwables.
     */
    Unknown("0099", "Unknown error"),
    /**
     * Codes restart at 0101 for a block whose messages concern payments and transactions.
     */
    CantInitPayment("0101", "Cannot initialize payment"),
    CantUpdatePaymentStatus("0102", "Cannot update payment status"),
    NoTransactionDetails("0103", "No transaction details"),
    FraudAttempt("0104", "Fraud attempt"),
    TransactionAlreadyProcessed("0105", "Transaction already processed"),
    PaidAmountDifferent("0106", "Paid amount is different than product"),
    TransactionError("0107", "Transaction error. Please contact"),
    CantGetTransactionDetails("0108", "Cannot get transaction details"),
    TransactionExisting("0109", "Transaction already exists"),
    CantCancelTransaction("0110", "Cannot cancel transaction"),
    ContentAlreadyPaid("0111", "Content already paid"),
    InvalidPayCode("0112", "Invalid PAY Code"),
    /**
     * Further blocks start at 0201, 0301 and 0401, each numbered upward from its hundred.
     */
    ServiceInactiveForAccount("0201", "Service inactive for your account"),
    InvalidPinCode("0202", "Invalid PIN Code"),
    ContractNotFound("0203", "Contract not found"),
    PolicyCantBeFirst("0301", "This policy cannot be first"),
    PolicyExecutionError("0302", "Policy Execution Errors"),
    RemoteCallFailed("0401", "Remote call failed"),
    ScifGateawayCallFailed("0402", "SCIF Gateway call failed"),
    /**
     * 0501 and 0502 split the device-slot case by account versus user; 0601 and 0602 do the same
     * for swaps.
     */
    NoDeviceSlotsForAccount("0501", "No device slots available for account"),
    NoDeviceSlotsForUser("0502", "No device slots available for user"),
    NoDeviceSwapsForAccount("0601", "No device swaps available for account"),
    NoDeviceSwapsForUser("0602", "No device swaps available for user"),
    CantDeleteCurrentDevice("0603", "Cannot delete current device"),
    DeviceProvisioningToExternalSystem("0604", "Device provisioning to external system"),
    DrmDevicePublicIDProvisioningToExternalSystem("0605", "DRM Device Public ID provisioning to"),

    /**
     * Null-code constants from here on never match a response code; AtesException builds them
     * directly, and in its code map they all share the null key.
     */
    Parsing(null, "Something went wrong during parsing"),
    NotConfigured(null ,"Framework not configurated"),
    NoSession(null, "No active session"),
    NoToken(null, "No saved token to try Login Persist"),
    NetworkIssue(null, "Network issue. Make sure you're connected"),
    /**
     * Used by wrapThrowable when a throwable matches none of its message or type checks.
     */
    UnknownError(null, "Oops. An error occurred."),
    /**
     * Last constant, so it holds the null key in AtesException's code map; createFromResponse also
     * treats it as the signal to use the HTTP status instead.
     */
    HttpError(null, "Oops. An error occurred")

}
