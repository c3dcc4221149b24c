package MG.Engin.J2ME;

import java.io.DataInputStream;
import java.lang.reflect.Array;

/**
 * Holds the tables of one .act resource, read in file order: two tile tables, then frames each
 * with collision boxes, then lists each with a time byte.
 */
public class MGActData {

	private short allTiled[][];
	private short allTiled2[][];
	private short allFrame[][][];
	private short allList[][];

	private byte frameTime[];
	private short[][][] frameColls;

	
	public byte[] getFt(){
		return frameTime;
	}
	public short[][] getL(){
		return allList;
	}
	public short[][][] getFc(){
		return frameColls;
	}
	public short[][] getT(){
		return allTiled;
	}
	public short[][] getT2(){
		return allTiled2;
	}
	public short[][][] getF(){
		return allFrame;
	}
	
	
	
	
	public MGActData(String act){
		readAct(act);
	}
	
	final void readAct(String act) {
		DataInputStream disu = null;
		try {

			disu = new DataInputStream(getClass()
					.getResourceAsStream(MGConfig.packageName + "action/"+act+".act"));
			short len;

			byte buf[] = new byte[2];

			disu.read(buf);
			len = MGWorld.byteToShort(buf);
			allTiled = new short[len][4];

			
			for (int i = 0; i < allTiled.length; i++) {
				for (int j = 0; j < 4; j++) {
					disu.read(buf);
					allTiled[i][j] = MGWorld.byteToShort(buf);
	
				}
			}

			disu.read(buf);
			len = MGWorld.byteToShort(buf);
			allTiled2 = new short[len][4];
			for (int i = 0; i < allTiled2.length; i++) {
				for (int j = 0; j < 4; j++) {
					disu.read(buf);
					allTiled2[i][j] = MGWorld.byteToShort(buf);

				}
			}

			disu.read(buf);
			len = MGWorld.byteToShort(buf);
			allFrame = new short[len][][];
			frameColls = new short[len][][];

			for (int i = 0; i < allFrame.length; i++) {

				// Part and box counts are one signed byte each, so a frame holds at most 127 of
				// either.
				byte len2 = disu.readByte();
				allFrame[i] = new short[len2][5];

				for (int j = 0; j < allFrame[i].length; j++) {

					disu.read(buf);

					allFrame[i][j][0] = MGWorld.byteToShort(buf);

					disu.read(buf);

					allFrame[i][j][1] = MGWorld.byteToShort(buf);

					disu.read(buf);

					allFrame[i][j][2] = MGWorld.byteToShort(buf);

					// The last two fields are one byte each, not two, and are widened to short
					// with their sign kept.
					allFrame[i][j][3] = disu.readByte();

					allFrame[i][j][4] = disu.readByte();
				}

				len2 = disu.readByte();
				frameColls[i] = new short[len2][4];

				for (int j = 0; j < frameColls[i].length; j++) {

					disu.read(buf);

					frameColls[i][j][0] = MGWorld.byteToShort(buf);

					disu.read(buf);

					frameColls[i][j][1] = MGWorld.byteToShort(buf);

					disu.read(buf);

					frameColls[i][j][2] = MGWorld.byteToShort(buf);

					disu.read(buf);

					frameColls[i][j][3] = MGWorld.byteToShort(buf);
				}
			}

			// The list count is a single byte. Each list's length is two bytes, followed by its
			// time byte and then its entries.
			len = disu.readByte();

			allList = new short[len][];
			frameTime = new byte[allList.length];

			for (int i = 0; i < allList.length; i++) {
				disu.read(buf);
				allList[i] = new short[MGWorld.byteToShort(buf)];
				frameTime[i] = disu.readByte();
				for (int j = 0; j < allList[i].length; j++) {
					disu.read(buf);
					allList[i][j] = MGWorld.byteToShort(buf);

				}
			}

		} catch (Exception e) {
			throw new RuntimeException("act " + act, e);
		} finally {
			try {
				disu.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
}
