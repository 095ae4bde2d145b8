/*
 * Starts the gateway and cloud stand-ins together on 127.0.0.1 for a local run of the app:
 * gateway TCP on 11500 (and the UDP search answer on 231.0.1.1:21555 when the host allows it),
 * cloud HTTP portal on 8080 and cloud TCP on 11501. Ports can be given as arguments:
 * java standin.StandInsMain [gatewayPort] [cloudHttpPort] [cloudTcpPort]
 */
package standin;

import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

public class StandInsMain {

    public final GatewayStandIn gateway = new GatewayStandIn();
    public final CloudStandIn cloud = new CloudStandIn();

    /** Starts both; ports of 0 take free ones. */
    public StandInsMain start(int gatewayPort, int httpPort, int tcpPort, boolean udp) throws Exception {
        gateway.start(gatewayPort);
        if (udp) gateway.startUdp();
        cloud.gateway = gateway;
        cloud.start(httpPort, tcpPort);
        return this;
    }

    public void stop() {
        cloud.stop();
        gateway.stop();
    }

    public static void main(String[] args) throws Exception {
        int g = args.length > 0 ? Integer.parseInt(args[0]) : 11500;
        int h = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int t = args.length > 2 ? Integer.parseInt(args[2]) : 11501;
        StandInsMain s = new StandInsMain().start(g, h, t, true);
        System.out.println("gateway stand-in 127.0.0.1:" + s.gateway.getPort() + ", cloud http 127.0.0.1:"
                + s.cloud.getHttpPort() + ", cloud tcp 127.0.0.1:" + s.cloud.getTcpPort());
        System.out.println("run the app with -Dapp.gateway.port=" + s.gateway.getPort() + " -Dapp.cloud.host=127.0.0.1 -Dapp.cloud.port="
                + s.cloud.getTcpPort() + " -Dapp.https.host=127.0.0.1 -Dapp.https.port=" + s.cloud.getHttpPort());
        Thread.currentThread().join();
    }
}
