package app.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

import owon.sdk.entity.RequestBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.FrameUtils;

public class UdpServer implements Runnable
{

	private Context context;
	private Thread thread = null;
	private volatile boolean stopped = false;
	private byte[] buf;
	protected MulticastSocket receiveSocket;
	protected MulticastSocket sendSocket;
	protected InetAddress group;

	protected UdpServer(Context globalcontext) throws IOException
	{
		context = globalcontext;
		// One 6 KiB buffer receives every packet; longer datagrams are truncated to it.
		buf = new byte[6 * 1024];
		group = InetAddress.getByName("231.0.1.1");
		receiveSocket = new MulticastSocket(11555);
		receiveSocket.setTimeToLive(64);
		receiveSocket.joinGroup(group);

		// Port 0 lets the system pick a free local port.
		sendSocket = new MulticastSocket(0);
		sendSocket.setTimeToLive(64);
		sendSocket.joinGroup(group);
	}

	public void handlePacket(DatagramPacket packet)
	{
		InetAddress addr = packet.getAddress();
		if(addr == null) return;
		String ip = addr.getHostAddress();
		int length = packet.getLength();
		byte[] frame = new byte[length];
		// Copies from buf because the packet was built on it; only the first getLength bytes
		// belong to this datagram.
		System.arraycopy(buf, 0, frame, 0, length);
		// The length check keeps frame[length - 1] in range for empty datagrams.
		if((length > 0) && (frame[0] == 0x02) && (frame[length - 1] == 0x03))
		{
			String raw = new String(frame);
			String content = FrameUtils.decodeFrame(raw);
			Log.e("UDPServer", "ip:" + ip + "|||" + content);

			ResponseBean update = new ResponseBean();
			update.setSequence(70000);
			update.setContent(content);
			update.setFrom(ip);
			broadcastResponse(update);

			TcpClient.addResponse(update);
		}
	}

	public void broadcastResponse(ResponseBean response)
	{
		System.out.println("发送广播...");
		Intent intent = new Intent();
		intent.setAction("com.owon.message");
		intent.putExtra("message", response);
		// Without a context the intent is built but never sent.
		if(context == null) return;
		context.sendBroadcast(intent);
	}

	public void sendRequest(RequestBean request)
	{
		try
		{
			InetAddress group = InetAddress.getByName("231.0.1.1");
			byte[] buf_new = request.getRequest().getBytes();
			DatagramPacket packet_new = new DatagramPacket(buf_new, buf_new.length, group, 21555);
			sendSocket.send(packet_new);
			Log.e("UDPServer", "sendudp:" + request.getRequest());
		}
		catch(SocketException e)
		{
			e.printStackTrace();
			Log.e("UDPServer", "send error:" + e.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("UDPServer", "send error:" + e.toString());
		}

	}

	public synchronized void start3()
	{
		Log.e("UDPServer", "start:");
		if(thread == null)
		{
			Log.e("UDPServer", "start:m_Runner");
			// Stored responses are cleared only when a new receiving thread is created.
			TcpClient.clearResponses();
			thread = new Thread((Runnable) this);
			thread.start();
		}
	}

	public synchronized void stop()
	{
		Log.e("UDPServer", "stop");
		// The flag is set first; closing receiveSocket below unblocks a pending receive, and the
		// loop then exits on its next check.
		stopped = true;
		if(thread != null)
		{
			thread.interrupt();
			thread = null;
		}
		if(sendSocket == null) return;
		try
		{
			sendSocket.leaveGroup(group);
			sendSocket.close();
			receiveSocket.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void run()
	{
		Log.e("UDPServer", "run");
		DatagramPacket packet;
		for(; !stopped;)
		{
			Log.e("UDPServer", "run:nostop");
			try
			{
				packet = new DatagramPacket(buf, buf.length);
				// Blocks until a datagram arrives.
				receiveSocket.receive(packet);
				handlePacket(packet);
			}
			catch(IOException e)
			{
				// Receive errors are logged and the loop keeps running until stopped.
				e.printStackTrace();
			}
		}
	}

}
