/* Part of the stand-in server (see StubServer): registers every group of routes. */
package stub.backend;

final class Routes {

    private Routes() {
    }

    static void registerAll(StubServer s) {
        AccountRoutes.register(s);
        OtpRoutes.register(s);
        RegistrationRoutes.register(s);
        DashboardRoutes.register(s);
        AepsRoutes.register(s);
        ReportRoutes.register(s);
        ComplaintRoutes.register(s);
        DmtRoutes.register(s);
        BbpsRoutes.register(s);
        RechargeRoutes.register(s);
        WalletRoutes.register(s);
        PaymentAcceptanceRoutes.register(s);
        KhataRoutes.register(s);
        ServiceRoutes.register(s);
        CardHostRoutes.register(s);
        PageRoutes.register(s);
    }
}
