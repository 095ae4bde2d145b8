/*
 * Plays a stream of audio packets through one shared Android AudioTrack. Callers start() the
 * player, push packets with play(), and stop() it. A background thread drains the concurrent
 * queue, reads each packet's header to build or rebuild the track and its buffers, then writes PCM
 * to it. Only 167-, 647- and 655-byte packets are used: 167-byte ones carry ADPCM that is decoded
 * first, and the others carry PCM that is copied straight out. The track, the buffers and the wait
 * all use the instance's own monitor.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlay {
	/**
	 * Eager singleton; with the private constructor, every caller shares one queue and one player.
	 */
	private static AudioPlay audioPlayIns = new AudioPlay();
	private static Object sendDevLoginLock = new Object();
	
	/**
	 * 播放状态标记
	 */
	private boolean isPlaying = false;
	/**
	 * Current playback thread; an older thread leaves its loop once this no longer refers to it.
	 */
	private volatile Thread playThread;
	/**
	 * 播放器对象
	 */
	private AudioTrack audioTrack;
	
	private int audioTime = -1;
	/**
	 * Header values that built the current track; starting at -1 makes the first packet always
	 * differ and build one.
	 */
	private int audioType = -1;
	private int audioCycle = -1;
	private int audioBit = -1;
	private int audioChannel = -1;
	private int audioBlock = -1; // datasize;
	
	/**
	 * 播放缓存
	 */
	private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();
	
	/**
	 * blockBuff holds audioBlock PCM bytes and adpcmBuff a quarter of that, e.g. audioBlock 640
	 * gives 160; both are reallocated together when audioBlock changes.
	 */
	private byte[] blockBuff;
	private byte[] adpcmBuff;
	private Adpcm adpcm = new Adpcm();
	
    private AudioPlay() {
    }
    
    public static AudioPlay getInstance() {
    	return audioPlayIns;
    }
    
    /**
     * 是否正在播放
     * @return
     */
    public boolean isPlay() {
    	return this.isPlaying;
    }
    
    /**
     * Packets offered while not playing are dropped, not queued.
     */
    public void play(byte[] data) {
    	if (!isPlaying) {
    		return;
    	}
    	
    	audioData.offer(data);
    }

    /**
     * Does nothing if already playing. The new thread becomes playThread before it starts and
     * first joins the previous one, so only one thread at a time drains the queue and touches
     * audioTrack.
     */
    public void start() {
    	if (!isPlaying) {
    		isPlaying = true;
    		final Thread previous = playThread;
    		playThread = new Thread(new Runnable() {
    			@Override
    			public void run() {
    				// Loops because join can be interrupted; it goes on only after the previous
    				// thread has ended.
    				while (null != previous && previous.isAlive()) {
    					try {
    						previous.join();
    					} catch (InterruptedException e) {
    						// keep waiting so two threads never drain the queue together
    					}
    				}
    				playRunnable.run();
    			}
    		});
    		playThread.start();
    	}
    }
    
    /**
     * Only clears the flag; the play thread sees it on its next pass, discards queued packets and
     * releases the track.
     */
    public void stop() {
    	isPlaying = false;
    }
    
    Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			// The identity check makes an old thread exit after a quick stop/start, even if it
			// never saw isPlaying go false.
			while (isPlaying && Thread.currentThread() == playThread) {
				byte[] data = audioData.poll();
				if (null == data) {
					// On an empty queue it waits at most 1 ms, then polls once more; an interrupt
					// restarts the loop so the exit condition is checked again.
					synchronized (AudioPlay.this) {
						try {
							AudioPlay.this.wait(1);
						} catch (InterruptedException e) {
							continue;
						}
					}
					data = audioData.poll();
				}
				
				if (null == data) {
					continue;
				}
				// The header is read first because it can rebuild audioTrack and resize the
				// buffers that playAudio fills.
				checkAudioTrack(data);
				playAudio(data);
			}
			
			// 释放掉未播放的数据
			audioData.clear();
			
			// The field is nulled so the first packet after a restart builds a fresh track.
			synchronized (AudioPlay.this) {
				if(null != audioTrack) {
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
			}
		}
		
		// Reads a 7-byte header (type, big-endian sample rate, bit, channel, big-endian block
		// length) at offset 0, or at offset 8 for 655-byte packets; rate bytes 0x1F,0x40 give
		// (31<<8)|64 = 8000 Hz. A change in type, rate, bit or channel, or a missing track,
		// releases the old track and builds a streaming 16-bit PCM one with a 8*5*1000 =
		// 40000-byte buffer. A change in block length alone only resizes the buffers.
		private void checkAudioTrack(byte[] data) {
			if (167 == data.length) {
				int adpcm_audioType = data[0]&0xff;
				int adpcm_audioCycle = (data[1]&0xff)<<8 | data[2]&0xff;
				int adpcm_audioBit = data[3]&0xff;
				int adpcm_audioChannel = data[4]&0xff;
				int adpcm_audioBlock = (data[5]&0xff)<<8 | data[6]&0xff;
				
				if (adpcm_audioType != audioType
						|| adpcm_audioCycle != audioCycle
						|| adpcm_audioBit != audioBit
						|| adpcm_audioChannel != audioChannel 
						|| null == audioTrack) {
					audioType = adpcm_audioType;
					audioCycle = adpcm_audioCycle;
					audioBit = adpcm_audioBit;
					audioChannel = adpcm_audioChannel;
					
					synchronized (AudioPlay.this) {
						if(null != audioTrack) {
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
						
						// 以新的采样率重建播放器
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle,
								AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 8*5*1000,
								AudioTrack.MODE_STREAM);
						audioTrack.play();
					}
				}

				audioBlock = adpcm_audioBlock;// 保存音频播包的长度
				synchronized (AudioPlay.this) {
					if (null == blockBuff || blockBuff.length != audioBlock) {
						blockBuff = new byte[audioBlock];
						adpcmBuff = new byte[audioBlock/4];
					}
				}
			}

			if (647 == data.length) {// 音频流
				int adpcm_audioType = data[0] & 0xff;
				int adpcm_audioCycle = (data[1] & 0xff) << 8 | data[2] & 0xff;
				int adpcm_audioBit = data[3] & 0xff;
				int adpcm_audioChannel = data[4] & 0xff;
				int adpcm_audioBlock = (data[5] & 0xff) << 8 | data[6] & 0xff;

				if (adpcm_audioType != audioType
						|| adpcm_audioCycle != audioCycle
						|| adpcm_audioBit != audioBit
						|| adpcm_audioChannel != audioChannel 
						|| null == audioTrack) {
					audioType = adpcm_audioType;
					audioCycle = adpcm_audioCycle;
					audioBit = adpcm_audioBit;
					audioChannel = adpcm_audioChannel;

					synchronized (AudioPlay.this) {
						if(null != audioTrack) {
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
						
						// 以新的采样率重建播放器
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle,
								AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 8*5*1000,
								AudioTrack.MODE_STREAM);
						audioTrack.play();
					}
				}

				audioBlock = adpcm_audioBlock;// 保存音频播包的长度
				synchronized (AudioPlay.this) {
					if (null == blockBuff || blockBuff.length != audioBlock) {
						blockBuff = new byte[audioBlock];
						adpcmBuff = new byte[audioBlock/4];
					}
				}
			}

			if (655 == data.length) {// 音频流
				int adpcm_audioType = data[8] & 0xff;
				int adpcm_audioCycle = (data[9] & 0xff) << 8 | data[10] & 0xff;
				int adpcm_audioBit = data[11] & 0xff;
				int adpcm_audioChannel = data[12] & 0xff;
				int adpcm_audioBlock = (data[13] & 0xff) << 8 | data[14] & 0xff;

				if (adpcm_audioType != audioType
						|| adpcm_audioCycle != audioCycle
						|| adpcm_audioBit != audioBit
						|| adpcm_audioChannel != audioChannel 
						|| null == audioTrack) {
					audioType = adpcm_audioType;
					audioCycle = adpcm_audioCycle;
					audioBit = adpcm_audioBit;
					audioChannel = adpcm_audioChannel;
					audioBlock = adpcm_audioBlock;

					synchronized (AudioPlay.this) {
						if(null != audioTrack) {
							audioTrack.stop();
							audioTrack.release();
							audioTrack = null;
						}
						
						// 以新的采样率重建播放器
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle,
								AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 8*5*1000,
								AudioTrack.MODE_STREAM);
						audioTrack.play();
					}
				}

				audioBlock = adpcm_audioBlock;// 保存音频播包的长度
				synchronized (AudioPlay.this) {
					if (null == blockBuff || blockBuff.length != audioBlock) {
						blockBuff = new byte[audioBlock];
						adpcmBuff = new byte[audioBlock/4];
					}
				}
			}
		}
		
		// Each branch checks audioBlock against both the payload after the header and the buffer,
		// and drops the packet instead of copying out of range.
		private void playAudio(byte[] data) {
			if (isPlaying && null != audioTrack) {
				if (167 == data.length) { // ADPCM数据，解码后播放
					// A 167-byte packet has 160 payload bytes after its header, so audioBlock may
					// be at most 643 (643/4 = 160).
					if (audioBlock < 0 || audioBlock/4 > data.length - 7 || audioBlock/4 > adpcmBuff.length) {
						return;
					}
					System.arraycopy(data, 7, adpcmBuff, 0, audioBlock/4);
					// The returned length is written only when it is positive and fits in
					// blockBuff.
					int pcmDataLen = adpcm.decoder(adpcmBuff, blockBuff);
					synchronized (AudioPlay.this) {
						if (null != audioTrack && pcmDataLen > 0 && pcmDataLen <= blockBuff.length) {
							audioTrack.write(blockBuff, 0, pcmDataLen);
							audioTrack.flush();
						}
					}
				} else if (655 == data.length) {
					// 655-byte packets are played only when their header type is 2.
					if (2 == audioType) {
						if (audioBlock < 0 || audioBlock > data.length - 15 || audioBlock > blockBuff.length) {
							return;
						}
						System.arraycopy(data, 15, blockBuff, 0, audioBlock);
						synchronized (AudioPlay.this) {
							if (null != audioTrack) {
								audioTrack.write(blockBuff, 0, 640);
								audioTrack.flush();
							}
						}					
					}
				} else if (647 == data.length) {
					if (audioBlock < 0 || audioBlock > data.length - 7 || audioBlock > blockBuff.length) {
						return;
					}
					System.arraycopy(data, 7, blockBuff, 0, audioBlock);
					synchronized (AudioPlay.this) {
						if (null != audioTrack) {
							audioTrack.write(blockBuff, 0, 640);
							audioTrack.flush();
						}
					}
				}
			}
		}
    };
}
