/*
 * A thread that opens one TCP connection to AppConfig.serverPort and, only when its sequence is
 * 1308, sends a registration command and reads one reply framed by 0x02 and 0x03 bytes. Replies
 * are parsed for a JSON "sequence" and posted to EventBus as a ResponseBean. Connect errors post a
 * failure bean with sequence 40005, while errors during the exchange post one with the client's
 * own sequence. The socket and stream fields are shared by run and the exchange helpers, and run's
 * finally closes them, so each instance serves a single exchange.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import app.gateway.AppConfig;
import app.command.CommandBuilder;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import owon.sdk.entity.RequestBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.EventBus;
import owon.sdk.util.FrameUtils;

public class ServerClient extends Thread
{
    private Context	context;
    private CommandBuilder codec;
    private Socket socket;
	private BufferedInputStream inputStream;    		
	private DataOutputStream outputStream;
	private String host;
	private String requestContent;
    private RequestBean request;
    private int port;
	private int sequence;
	private byte[] buffer;
	
	public ServerClient(Context mcontext,String host,String RequestContent,int sequence)
	{
		setHost(host);
		setPort(AppConfig.serverPort);
		setSequence2(sequence);
		setRequestContent(RequestContent);
		setContext(mcontext);
		codec = new CommandBuilder();
		// Fixed 1024-byte frame buffer; readFrame returns null rather than overrun it.
		buffer =new byte[1024];
		// start() comes last so every field is set before run reads it; the thread is already
		// started here, so calling start again would throw IllegalThreadStateException.
		start();
	}
	
    public void clearBuffer()
    {
    	int i =0;
    	for(i=0;i<buffer.length;i++)
    		buffer[i] = 0x00;
    }
	
    /**
     * Each resource is nulled after closing, so repeated calls skip it; one try covers all three,
     * so an exception from an earlier close skips the later ones.
     */
    public void closeSocket()
    {
    	Log.e("ServerClient", "closeSocket");
    	try 
		{
			if(outputStream!=null)
			{
				outputStream.close();
				outputStream=null;
			}
			if(inputStream!=null)
			{
				inputStream.close();
				inputStream =null;
			}
			if(socket != null)
			{
				socket.close();
				socket = null;
			}
					
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
    }
    
	/**
	 * Sends the registration command with sequence 1308 and reads one framed reply. JSON and I/O
	 * errors are logged and a failure event is posted for this client's sequence.
	 */
	public void sendHandshake() 
    {
        try {
            request = new RequestBean();
            request.setSequence(1308);
            String command = codec.buildGetRegCommand(getRequestContent());
            request.setRequest(command);
            writeRequest(request);
            // A null frame (end of stream or oversize) posts nothing to listeners.
            String str = readFrame();
            if(str!=null) dispatchResponse(str);
        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure(getSequence());
        } catch (IOException e) {
            e.printStackTrace();
            notifyFailure(getSequence());
        }
    }
    
    public String getRequestContent()
    {
    	return requestContent;
    }
	
    public int getSequence()
    {
    	return sequence;
    }
    
    /**
     * The bean carries only the sequence and no content.
     */
    public void notifyFailure(int seq)
    {
        ResponseBean message = new ResponseBean();
        message.setSequence(seq);
        notifyUi(message);
    }

    public void dispatchResponse(String response)
    {
        ResponseBean message = new ResponseBean();
        try
        {
            JSONObject j = new JSONObject(FrameUtils.extractJson(response));
            int seq = 0;
            // A missing or JSON-null sequence becomes 0, so such messages reach listeners under
            // sequence 0.
            if (j.isNull("sequence")) {
                if (!j.isNull("type") && !j.isNull("command"))
                {
                }
                seq = 0;
            }
            else
            {
                seq = j.getInt("sequence");
            }
            message.setSequence(seq);
            message.setContent(response);
            notifyUi(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Byte-wise state machine: state 0 drops bytes until 0x02, and state 1 stores bytes until
     * 0x03. For example, 'x',0x02,'a',0x02,'b',0x03 drops 'x', skips the second 0x02 and returns
     * 0x02,'a','b',0x03 with both delimiters kept. A read timeout (35 s) surfaces as an
     * IOException.
     */
    public String readFrame() throws IOException
    {
    	String Frame =null;
    	// The buffer is a field reused by every call, so it is zeroed first.
    	clearBuffer();
        int RecvNum = 0;
        int state = 0;
        int byteRecv = 0;
        while(true)
    	{	
    		// keeps polling until an input stream is available
    		if(inputStream==null) continue;
    		// End of stream ends the loop and yields null.
    		if((RecvNum = inputStream.read()) == -1) break;
    		if(state==0)
    		{
    			if(RecvNum == 0x02)
    			{
    				state=1;
    				buffer[byteRecv++]= (byte) RecvNum;
    			}	
    			else
    			{
    				// bytes before the start byte are ignored
    			}	
    		}
    		else if(state == 1)//Recv String
    		{
    			if(RecvNum == 0x02)//Recv 0x02
    			{	
    				// a repeated start byte is skipped
    			}
    			else if(RecvNum == 0x03)//Revc 0x03
    			{
    				// Counting both delimiters, a frame longer than 1024 bytes makes the method
    				// return null.
    				if(byteRecv >= buffer.length) return null;
    				buffer[byteRecv++]= (byte) RecvNum;
    				if(byteRecv>0)
    				{
    				   byte[] currentBytes = new byte[byteRecv];
    		    	   System.arraycopy(buffer, 0, currentBytes, 0, byteRecv);
    		    	   // Decoded with the platform default charset.
    		    	   Frame = new String(currentBytes);
    		    	   Log.e("ServerClient","Recv Frame:"+Frame);
					   return Frame;
    				}
    				return null;
    			}
    			else
    			{	
    			  if(byteRecv >= buffer.length) return null;
    			  buffer[byteRecv++]= (byte) RecvNum;
    			}	  
    		}
    	}
        return null;
    }
    
    public void notifyUi(ResponseBean message)
    {
        Log.e("ServerClient", "Notice UI:" + message.getSequence());
        EventBus.getInstance().post(message);
    }
	
	public void writeRequest(RequestBean request)
	{
		try {
            // Does nothing if the stream is not open yet or the request is empty.
            if(outputStream==null) return;
            if(request.getRequest()==null) return;

	          Log.e("ServerClient", "Send:" + request.getRequest());
	          // Write errors are only logged, so sendHandshake still goes on to wait in readFrame.
	          outputStream.write(request.getRequest().getBytes());
	          outputStream.flush();
        } catch (IOException e) {
             e.printStackTrace();
        }		
		
	}
    
	public void setContext(Context c)
	{
		context =c;
	}
	
	public void setRequestContent(String c)
	{
		requestContent = c;
	}
	
	public void setSequence2(int s)
	{
		sequence = s;
	}
	
	public void setPort(int p)
	{
		port = p;
	}
	
	public void setHost(String h)
	{
		host = h;
	}
	
	@Override
	public void run() 
	{
		try {
			socket = new Socket();
			SocketAddress addr = new InetSocketAddress(InetAddress.getByName(host), port);
			// Connect waits at most 3 s; later reads time out after 35 s.
			socket.connect(addr, 3000);
			socket.setSoTimeout(35000);
			inputStream = new BufferedInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());
			// Only sequence 1308 triggers the handshake; any other sequence just connects and
			// closes.
			if(getSequence()==1308) sendHandshake();
		}
		catch(SocketTimeoutException e)
		{
			// Only connect-phase timeouts land here; a read timeout inside sendHandshake is caught
			// there as an IOException.
			e.printStackTrace();
			Log.e("ServerClient","Connect Timeout");
			notifyFailure(40005);
		}
		catch(UnknownHostException e)
		{
			e.printStackTrace();
			Log.e("ServerClient","Connect UnknownHostException");
			notifyFailure(40005);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			Log.e("ServerClient","Connect IOException");
			notifyFailure(40005);
		}
		finally
		{
			closeSocket();//client close
		}
	}
}
