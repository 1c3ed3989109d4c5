/*
 * Reads photo metadata for each row of the shared Swing table model on a background thread and
 * writes the decoded text into columns 6 to 37 of that row. run opens the file named by the row,
 * copies its Exif or TIFF block into the int array Ebyte, detects byte order and hands each
 * 12-byte directory entry to setTag. setTag decodes known tags, can point run at a second
 * directory through ifdOffset and nextexif, and for a maker of "Canon" walks the maker note
 * through setcanonTag. The static start flag lets another thread stop the scan between rows, and
 * progress goes to MySwing.jProgressBar.
 */
package original;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 * Runs as a Thread, so the scan happens off the caller's thread; the instance fields below are
 * scratch state shared by run, setTag and setcanonTag for the file being parsed.
 */
public class ExifRead extends Thread{

	/**
	 * Volatile so a false written by another thread is seen by the loop in run, which checks it
	 * once at the top of each row and stops before opening the next file.
	 */
	static volatile boolean start;
	static float value=0.0f;
	private String marker = "",//マーカー
				   exifTag = "";//Exifタグ
	/**
	 * Ebyte holds one unsigned byte per element (0 to 255, as returned by read) with index 0 left
	 * unused, so Ebyte[k+1] is byte k of the TIFF header. lowIdx/highIdx give the position of the
	 * low and high byte of a two-byte value, and valIdx1 to valIdx4 give the positions of the four
	 * value-field bytes of an entry, least significant first.
	 */
	private int size,//Exif情報の長さ
				Exifsize, //Exifが入っているbyte列の長さ
				Ebyte[],//Exifのある部分を配列に変換
				lowIdx,//下位数字位置
				highIdx,//上位数字位置
				valIdx1,//値:下位2桁
				valIdx2,//値:下位2-1桁
				valIdx3,//値:下位2-2桁
				valIdx4=0,//値:下位2-3桁
				ifdOffset=0,//IDFのエントリーカウントまでオフセット
				num=0;
	/**
	 * Replaced by a new DecimalFormat in each case that formats numbers; every use sets its own
	 * pattern first.
	 */
	private DecimalFormat formatter = new DecimalFormat("000");
	/**
	 * Set by tag 0x8769 in setTag while the first directory is walked; run then walks the
	 * directory at the new ifdOffset.
	 */
	private boolean nextexif;

	/**
	 * start is set true on entry, so a false written before this thread begins is overwritten.
	 */
	public void run(){
		start=true;	//スタートステータスＯＮ
		BufferedInputStream fis=null;
		// The catch clauses sit outside the row loop, so a missing file or I/O error on any row
		// ends the whole scan rather than skipping that row.
		try {
			for (int i = 0; i < MySwing.tablesize; i++) {
				// Reset per file so a sub-directory pointer found in the previous file is not
				// followed for this one.
				nextexif=false;//サブマーカーを調べるか否かのフラグをfalseにリセットする
				if(!start){
					break;
				}
				Ebyte=null;
				// Columns 6 to 37 are emptied first so a file lacking a tag does not show the
				// value left by an earlier scan. This also leaves column 33 as "" rather than null
				// for case 160 in setcanonTag.
				for(int e=6;e<=37;e++){//以前セットされていたExif情報を削除する
					MySwing.tablemodel1.setValueAt("", i, e);
				}
				marker = MySwing.tablemodel1.getValueAt(i, 1).toString();//リストから拡張子を読み出す
				// For a listed extension the path is column 4, the separator, column 0, a dot and
				// column 1. Four bytes are read as hex text, then a two-byte big-endian length,
				// then six identifier bytes. Integer.toHexString does not pad, so a byte below
				// 0x10 adds one digit, which is why the compared strings have odd lengths.
				if (marker.equalsIgnoreCase("jpg")|marker.equalsIgnoreCase("jpeg")
						|marker.equalsIgnoreCase("CR2")|marker.equalsIgnoreCase("THM")|marker.equalsIgnoreCase("CRW")) {  //拡張子が対象の画像形式か否かを判断
					 	//画像ファイルを開く
						fis=new BufferedInputStream (new FileInputStream(MySwing.tablemodel1.getValueAt(i,4).toString()+File.separator
												 +MySwing.tablemodel1.getValueAt(i, 0).toString()+"."+MySwing.tablemodel1.getValueAt(i, 1).toString()));
						//マーカーをヘキサで読み出す
						marker=Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read());
						//Exifサイズを読み出す
						Exifsize=fis.read()*256+fis.read();
						//Exifタグを読み出す
						exifTag=Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read());
						// The segment length counts its own two bytes and the six identifier bytes
						// already read, so skipping length minus 8 lands on the next marker. That
						// marker gets "ffd8" prepended so the same test below applies.
						if(marker.equals("ffd8ffe0")){//APP0マーカーの場合
							fis.skip(Exifsize-8);     //Exifタグまでスキップ
							//マーカーをヘキサで読み出す
				 			marker="ffd8"+Integer.toHexString(fis.read())+Integer.toHexString(fis.read());
				 			//Exifサイズを読み出す
				 			Exifsize=fis.read()*256+fis.read();
				 			//Exifタグを読み出す
				 			exifTag=Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read())+Integer.toHexString(fis.read());
						}
						// Only an APP1 segment with the expected identifier and a length above 5
						// is copied. For a length of 1000 the array has 995 slots and bytes go
						// into indices 1 to 994.
						if (marker.equals("ffd8ffe1")&exifTag.equals("4578696600")&Exifsize>5) {//Exif情報があれば
							//読んだExif情報をバイト列に変換
							Ebyte = new int[Exifsize-5];
							// Starting at 1 makes Ebyte 1-based, which is why every offset taken
							// from the file has 1 added before it indexes Ebyte.
							for (int e = 1; e < Exifsize-5; e++) {
								Ebyte[e] = fis.read();
							}
							fis.close();
						}else if(marker.equals("49492a0")){  //tiffファイルの場合Exifサイズを読み出さない
				 			fis.close();
				 			fis=new BufferedInputStream (new FileInputStream(MySwing.tablemodel1.getValueAt(i,4).toString()+File.separator
													 +MySwing.tablemodel1.getValueAt(i, 0).toString()+"."+MySwing.tablemodel1.getValueAt(i, 1).toString()));
				 			Exifsize=10000;
				 			//読んだExif情報をバイト列に変換
				 			Ebyte = new int[Exifsize-5];
							for (int e = 1; e < Exifsize-5; e++) {
								Ebyte[e] = fis.read();
							}
				 			fis.close();
				 		}else{
							// Any other marker closes the file, updates progress and moves to the
							// next row without parsing.
							fis.close();
							//進捗表示
							MySwing.jProgressBar.setValue((i)*100/MySwing.tablesize);
							continue;   //次のループへ
				 		}
						// Offsets come straight from the file, so a bad one ends only this file's
						// parsing through the catch below; columns already written for the row
						// stay as they are.
						try{
				 		//エンディアンの検出
						marker=Integer.toHexString(Ebyte[1])+Integer.toHexString(Ebyte[2]);
						// The first two TIFF header bytes give the byte order; any value other
						// than the little-endian mark is treated as big-endian.
						if (marker.equals("4949")){
							lowIdx=0;//下位byteはこの値
							highIdx=1;//上位byteはこの値
							// In little-endian order the value field's least significant byte is
							// entry byte 8; in big-endian it is byte 11, so the order is reversed.
							valIdx1=8;
							valIdx2=9;
							valIdx3=10;
							valIdx4=11;
						}else{
							lowIdx=1;//下位byteはこの値
							highIdx=0;//上位byteはこの値
							valIdx1=11;
							valIdx2=10;
							valIdx3=9;
							valIdx4=8;
						}
					// valIdx minus 3 addresses Ebyte[5..8], TIFF header bytes 4 to 7, which give
					// the offset of the first directory. For little-endian bytes 08 00 00 00 the
					// result is 8, and the entry count then sits at Ebyte[9].
					ifdOffset=Ebyte[valIdx1-3]+Ebyte[valIdx2-3]*256+Ebyte[valIdx3-3]*256*256+Ebyte[valIdx4-3]*256*256*256;
						// The two count bytes are added unweighted, so 00 0C and 0C 00 both give
						// 12 whenever the high byte is zero.
						size=Ebyte[ifdOffset+1]+Ebyte[ifdOffset+2];//ここはエンディアン変換不要
						// Skips the two count bytes plus the 1-based shift, leaving num on the
						// first entry's tag.
						num=ifdOffset+3;
						for(int s=0;s<size;s++){
							// Each entry passes its tag combined per byte order, its type bytes
							// summed, a count built from bytes 4 to 7 with fixed weights, and
							// value bytes 8 to 11 least significant first. Little-endian 14 00 00
							// 00 and big-endian 00 00 00 14 both give a count of 20.
							setTag(Ebyte[num+highIdx]*256+Ebyte[num+lowIdx],Ebyte[num+2]+Ebyte[num+3],
									Ebyte[num+4]+Ebyte[num+5]*256+Ebyte[num+6]*256+Ebyte[num+7],
									Ebyte[num+valIdx1],Ebyte[num+valIdx2],Ebyte[num+valIdx3],Ebyte[num+valIdx4],i);
							// Directory entries are 12 bytes each.
							num=num+12;
						}
						//サブマーカーを調べるフラグ
						if(nextexif){
							// ifdOffset now holds the sub-directory offset stored by tag 0x8769.
							// Its count is taken from the low-order byte alone, allowing up to 255
							// entries, and entries start two bytes on.
							num=ifdOffset+1;
							size=Ebyte[num+lowIdx];
							num=num+2;
							for(int s=0;s<size;s++){
								setTag(Ebyte[num+highIdx]*256+Ebyte[num+lowIdx],Ebyte[num+2]+Ebyte[num+3],
										Ebyte[num+4]+Ebyte[num+5]*256+Ebyte[num+6]*256+Ebyte[num+7],
										Ebyte[num+valIdx1],Ebyte[num+valIdx2],Ebyte[num+valIdx3],Ebyte[num+valIdx4],i);
								num=num+12;
							}//eof for loop
							//進捗表示
							MySwing.jProgressBar.setValue((i)*100/MySwing.tablesize);
						}//eof if
						}catch (ArrayIndexOutOfBoundsException | NegativeArraySizeException e) {
							//Exif情報が壊れている場合は次のファイルへ
							MySwing.jProgressBar.setValue((i)*100/MySwing.tablesize);
						}
				 	}else{//進捗表示
				 		// Progress is the share of rows passed, in whole percent; row 5 of 20
				 		// gives 25.
				 		MySwing.jProgressBar.setValue((i)*100/MySwing.tablesize);
				 	}
				}//eof for loop
			}catch (FileNotFoundException	 | UnsupportedEncodingException e) {
			}catch (IOException e) {
			}
			//進捗表示を消す
			MySwing.jProgressBar.setValue(0);
					// Reached after the last row, after a stop request or after one of the caught
					// exceptions.
					MySwing.jProgressBar.setStringPainted(false);
	}//eof method

	/**
	 * Set from tag 0x010f and read by tag 0x927c. It is not cleared between files.
	 */
	private String maker="";   //メーカー判定用
	String name="";//各種データを変換して格納
	int offset;//このデータのヘキサ開始位置
	int input;//変換用
	double ratio;//変換用
	byte[] bytes;//asciiコード変換用


	/**
	 * タグ値設定メソッド
	 * @param tag
	 * @param type
	 * @param count
	 * @param val1
	 * @param val2
	 * @param val3
	 * @param val4
	 * @param row
	 */
	private void setTag(int tag,int type,int count,int val1,int val2,int val3,int val4,int row){

		// Reset so a switch below that matches no known value writes an empty string to its
		// column.
		name="";//各種データを変換して格納
		switch(tag){//タグ値からtiffファイルのタグを判定
		   // The value field's low two bytes are taken as an offset to the text, plus 1 for the
		   // 1-based array. The count includes a terminating byte, so count minus 1 bytes are
		   // copied. Text of up to four bytes sits in the value field itself, is copied from there
		   // and then trimmed.
		   case 0x010e:
			   offset=val1+val2*256+1;
			   if(count>4){
				   bytes=new byte[count-1];
			       for(int i=0;i<count-1;i++){
			    	   bytes[i]=(byte)Ebyte[offset];
			    	   offset++;
			       }
			   }else{
				   bytes=new byte[4];
				   bytes[0]=(byte)val1;
				   bytes[1]=(byte)val2;
				   bytes[2]=(byte)val3;
				   bytes[3]=(byte)val4;
			   }
		       name=new String(bytes);
		       MySwing.tablemodel1.setValueAt(name.trim(), row, 6);//画像の説明
		       break;
		  	// The make is kept in maker so the maker-note tag can choose the Canon decoder.
		  	case 0x010f:
				offset=val1+val2*256+1;
				bytes=new byte[count-1];
		       	for(int i=0;i<count-1;i++){
		       		bytes[i]=(byte)Ebyte[offset];
		       		offset++;
		       	}
		       	name=new String(bytes);
		       	maker=name;
		       	MySwing.tablemodel1.setValueAt(name, row, 7);//カメラメーカー
		      	break;
		    case 0x0110:
				offset=val1+val2*256+1;
				bytes=new byte[count-1];
		       	for(int i=0;i<count-1;i++){
		       		bytes[i]=(byte)Ebyte[offset];
		       		offset++;
		       	}
		       	name=new String(bytes);
		      	MySwing.tablemodel1.setValueAt(name, row, 8);//カメラのモデル
		      	break;
		      // A two-byte value sits in entry bytes 8 and 9. In big-endian files byte 9 is val3,
		      // so val3 is the low byte; only that byte is matched against 1 to 8.
		      case 0x0112:
		    	  if(lowIdx==0){
		    		  input=val1;
		    	  }else{
		    		  input=val3;
		    	  }
		           switch(input){
		           		case 0x01: name="左上";break;
		           		case 0x02: name="右上";break;
		           		case 0x03: name="右下";break;
		           		case 0x04: name="左下";break;
		           		case 0x05: name="上左(縦)";break;
		           		case 0x06: name="上右(縦)";break;
		           		case 0x07: name="下右(縦)";break;
		           		case 0x08: name="下左(縦)";break;
		           }
		           MySwing.tablemodel1.setValueAt(name, row, 9);//画像の向き
		           break;
		          case 0x0131:
		        	  offset=val1+val2*256+1;
		        	  bytes=new byte[count-1];
		        	  for(int i=0;i<count-1;i++){
		        		  bytes[i]=(byte)Ebyte[offset];
		        		  offset++;
		        	  }
		        	  name=new String(bytes);
		        	  MySwing.tablemodel1.setValueAt(name, row, 10);//ソフトウェア情報
		        	  break;
		          // Bytes are turned into chars one by one, and ASCII colons are replaced with
		          // full-width colons.
		          case 0x0132:
		        	  offset=val1+val2*256+1;
		        	  for(int i=0;i<count-1;i++){
		        		  name+=(char)Ebyte[offset];
		        		  offset++;
		        	  }
		        	  name=name.replaceAll(":", "：");
		        	  MySwing.tablemodel1.setValueAt(name, row, 11);//変換日時
		        	  break;
		          case 0x013b:
		        	  offset=val1+val2*256+1;
		        	  if(count>4){
		        		  bytes=new byte[count-1];
		        		  for(int i=0;i<count-1;i++){
		        			  bytes[i]=(byte)Ebyte[offset];
		        			  offset++;
		        		  }
		        	  }else{
		        		  bytes=new byte[4];
		        		  bytes[0]=(byte)val1;
		        		  bytes[1]=(byte)val2;
		        		  bytes[2]=(byte)val3;
		        		  bytes[3]=(byte)val4;
		        	  }
		        	  name=new String(bytes);
		        	  MySwing.tablemodel1.setValueAt(name.trim(), row, 12);//作者
		        	  break;
		///////////////// Exif情報内タグ ///////////////////////////////////////////////
		   case 0x829a:
			    offset=val1+val2*256+1;
			    name=(Ebyte[offset]+Ebyte[offset+1]*256+Ebyte[offset+2]*256+Ebyte[offset+3])+"／"+(Ebyte[offset+4]+Ebyte[offset+5]*256+Ebyte[offset+6]*256+Ebyte[offset+7])+"秒";
		   		MySwing.tablemodel1.setValueAt(name, row, 13);//露出時間
		    	   break;
		   case 0x829d:
			    // A numerator of 28 over a denominator of 10 gives 2.8, shown as "F2.8".
			    formatter=new DecimalFormat("#0.0");
			    offset=val1+val2*256+1;
			    name="F"+formatter.format((double)(Ebyte[offset]+Ebyte[offset+1]*256+Ebyte[offset+2]*256+Ebyte[offset+3]) / (Ebyte[offset+4]+Ebyte[offset+5]*256+Ebyte[offset+6]*256+Ebyte[offset+7]));
		   		MySwing.tablemodel1.setValueAt(name, row, 14);//Ｆナンバー
		    	   break;
		   // Only the offset is stored here; run walks that directory after the current loop ends,
		   // because it reads nextexif only then.
		   case 0x8769:
		    	   ifdOffset=val1+val2*256;//ExifのIFDのエントリーカウントまでオフセット
			   nextexif=true;//サブマーカーを調べるフラグ
			   break;
		   case 0x8822:
		    	   if(lowIdx==0){
		    		   input=val1;
		    	   }else{
		    		   input=val3;
		    	   }
			   switch(input){
		          		case 0x01: name="マニュアル";break;
		          		case 0x02: name="プログラムAE";break;
		          		case 0x03: name="絞り優先";break;
		          		case 0x04: name="シャッター優先";break;
		          		case 0x05: name="深度優先";break;
		          		case 0x06: name="スポーツモード";break;
		          		case 0x07: name="ポートレイトモード";break;
		          		case 0x08: name="風景モード";break;
			    	}
			    	MySwing.tablemodel1.setValueAt(name, row, 15);//露出方法
		    	   break;
		    // Uses the low two bytes of the value; little-endian val1 0x90 and val2 0x01 give 400.
		    case 0x8827:
	  		    if(lowIdx==0){
			    	name=String.valueOf(val1+val2*256);
			    }else{
				name=String.valueOf(val3+val4*256);
			    }
		    	   MySwing.tablemodel1.setValueAt(name, row, 16);//ISO感度
		    	   break;
		    // Both branches emit the four value bytes in file order, since in big-endian files
		    // val4 is entry byte 8.
		    case  0x9000:
			    if(lowIdx==0){
			    	 name=""+(char)val1+(char)val2+(char)val3+(char)val4;
			    }else{
			    	 name=""+(char)val4+(char)val3+(char)val2+(char)val1;
			    }
		    	MySwing.tablemodel1.setValueAt(name, row, 17);//タグバージョン
		    	break;
		    case 0x9003:
		    	offset=val1+val2*256+1;
		    	for(int i=0;i<count-1;i++){
		    		name+=(char)Ebyte[offset];
		    		offset++;
		    	}
		    	name=name.replaceAll(":", "：");
		        MySwing.tablemodel1.setValueAt(name, row, 18);//データの最終変更日時
		    	break;
		    case 0x9004:
		    	offset=val1+val2*256+1;
		    	for(int i=0;i<count-1;i++){
		    		name+=(char)Ebyte[offset];
			    	offset++;
		    	}
		    	name=name.replaceAll(":", "：");
		    	MySwing.tablemodel1.setValueAt(name, row, 19);//データの作成日時
	  	     break;
		    // The numerator and denominator use only their three least significant bytes. A ratio
		    // of at least 1 is shown as 1 over 2 to that power, so 6.97 gives about 125.3 and
		    // "1／125秒". Smaller ratios go through the other formula.
		    case 0x9201:
		    	offset=val1+val2*256+1;
		    	if(lowIdx==0){
		    		ratio=(double)(Ebyte[offset]+Ebyte[offset+1]*256+Ebyte[offset+2]*256*256)
		    			/(Ebyte[offset+4]+Ebyte[offset+5]*256+Ebyte[offset+6]*256*256);
		    	}else{
		    		ratio=(double)(Ebyte[offset+3]+Ebyte[offset+2]*256+Ebyte[offset+1]*256*256)
		    			/(Ebyte[offset+7]+Ebyte[offset+6]*256+Ebyte[offset+5]*256*256);
		    	}
		    	if(ratio>=1){
			    	name="1／"+Math.round(Math.pow(2.0,ratio))+"秒";
			    }else{
			    	name=Math.round(1/Math.pow(2.0,ratio)+0.5)+"秒";
			    }
		    	MySwing.tablemodel1.setValueAt(name, row, 20);//シャッタースピード
		    	break;
		    // The value is turned into an f-number as the square root of 2 to its power; a ratio
		    // of 3 gives the square root of 8, 2.83, shown as "F2.8".
		    case 0x9202:
		    	formatter=new DecimalFormat("#0.0");
		    	offset=val1+val2*256+1;
		     	    if(lowIdx==0){
		    		ratio=(double)(Ebyte[offset]+Ebyte[offset+1]*256+Ebyte[offset+2]*256*256)
		    			/(Ebyte[offset+4]+Ebyte[offset+5]*256+Ebyte[offset+6]*256*256);
		    	    }else{
		    		ratio=(double)(Ebyte[offset+3]+Ebyte[offset+2]*256+Ebyte[offset+1]*256*256)
		    			/(Ebyte[offset+7]+Ebyte[offset+6]*256+Ebyte[offset+5]*256*256);
		    	    }
		     	    ratio=Math.sqrt(Math.pow(2.0,ratio));
			    name="F"+formatter.format(ratio);
		    	MySwing.tablemodel1.setValueAt(name, row, 21);//Ｆナンバー
		    	break;
		    // The sign comes from the numerator's most significant byte. When it is 128 or more,
		    // the low two bytes minus 0x10000 give the numerator: FD FF FF FF over 3 gives (253 +
		    // 65280 - 65536) / 3 = -1, shown as "EV-1".
		    case 0x9204:
		    	formatter=new DecimalFormat("0.##");
		    	offset=val1+val2*256+1;
		    	    if(lowIdx==0){
		    		if(Ebyte[offset+3]<128){
		    			ratio=(double)(Ebyte[offset]+Ebyte[offset+1]*256)
		    				/(Ebyte[offset+4]+Ebyte[offset+5]*256+Ebyte[offset+6]*256*256);
		    		}else{
		    			ratio=(double)(Ebyte[offset]+Ebyte[offset+1]*256-0x10000)
		    				/(Ebyte[offset+4]+Ebyte[offset+5]*256+Ebyte[offset+6]*256*256);
		    		}
		    	    }else{
		    		if(Ebyte[offset]<128){
		    			ratio=(double)(Ebyte[offset+3]+Ebyte[offset+2]*256)/(Ebyte[offset+7]+Ebyte[offset+6]*256+Ebyte[offset+5]*256*256);
		    		}else{
		    			ratio=(double)(Ebyte[offset+3]+Ebyte[offset+2]*256-0x10000)/(Ebyte[offset+7]+Ebyte[offset+6]*256+Ebyte[offset+5]*256*256);
		    		}
		    	  }
			   name="EV"+formatter.format(ratio);
		    	MySwing.tablemodel1.setValueAt(name, row, 22);//露出補正値
		    	break;
		    // Unlike the other lookups, unmatched values here show as unknown rather than empty.
		    case 0x9207: //測光方式
		    	if(lowIdx==0){
		    		input=val1;
		    	}else{
		    		input=val3;
		    	}
		    	switch(input){
		         		case 1:name="平均";break;
		          		case 2:name="中央重点";break;
		          		case 3:name="スポット";break;
		          		case 4:name="マルチスポット";break;
		          		case 5:name="分割測光";break;
		          		case 6:name="部分測光";break;
		          		default:name="不明";
		          	}
		    	MySwing.tablemodel1.setValueAt(name, row, 23);
		    	break;
		    // Only the low byte is matched, and values not listed leave the column empty.
		    case 0x9209: //フラッシュ発光
		    	if(lowIdx==0){
		    		input=val1;
		    	}else{
			    	input=val3;
			    }
			    switch(input){
		         		case 0x00:name="オフ";break;
		          		case 0x01:name="発光";break;
		          		case 0x02:name="リターン未検出";break;
		          		case 0x03:name="リターン検出";break;
		          		case 0x05:name="発光,リターン未検出";break;
		          		case 0x07:name="発光,リターン検出";break;
		          		case 0x09:name="強制発光";break;
		         		case 0x0d:name="強制発光,リターン未検出";break;
			        	case 0x0f:name="強制発光,リターン検出";break;
			        	case 0x10:name="発光禁止";break;
				        case 0x18:name="非発光,オート";break;
			        	case 0x19:name="発光,オート";break;
			        	case 0x1d:name="発光,オート,リターン未検出";break;
			        	case 0x1f:name="発光,オート,リターン検出";break;
			        	case 0x20:name="フラッシュ機能なし";break;
			        	case 0x41:name="発光,赤目軽減";break;
			        	case 0x45:name="発光,赤目軽減,リターン未検出";break;
				        case 0x47:name="発光,赤目軽減,リターン検出";break;
				        case 0x49:name="強制発光,赤目軽減";break;
				        case 0x4d:name="強制発光,赤目軽減,リターン未検出";break;
				        case 0x4f:name="強制発光,赤目軽減,リターン検出";break;
				        case 0x59:name="発光,オート,赤目軽減";break;
				        case 0x5d:name="発光,オート,赤目軽減,リターン未検出";break;
				        case 0x5f:name="発光,オート,赤目軽減,リターン検出";break;
			          }
		    	MySwing.tablemodel1.setValueAt(name, row, 24);
		    	break;
		    // The rational is rounded to whole millimetres; 500 over 10 gives "50mm".
		    case 0x920a:
		    	offset=val1+val2*256+1;
		    	if(lowIdx==0){
		    		name=Math.round((double)(Ebyte[offset]+Ebyte[offset+1]*256+Ebyte[offset+2]*256*256)
		    			/(Ebyte[offset+4]+Ebyte[offset+5]*256+Ebyte[offset+6]*256*256))+"mm";
		    	}else{
		    		name=Math.round((double)(Ebyte[offset+3]+Ebyte[offset+2]*256+Ebyte[offset+1]*256*256)
		    			/(Ebyte[offset+7]+Ebyte[offset+6]*256+Ebyte[offset+5]*256*256))+"mm";
		    	}
		    	MySwing.tablemodel1.setValueAt(name, row, 25);//レンズ焦点距離
		    	break;
		    // The maker note is decoded only for this make. Its entry count comes from one byte
		    // and entries start two bytes on, 12 bytes each, always read as little-endian. This
		    // case writes the size field, which run's entry loops also read.
		    case 0x927c:// メーカーノート
			    if(maker.equalsIgnoreCase("Canon")){
		    	  offset=val1+val2*256+1;
		    	  size=Ebyte[offset];
		    	  offset=offset+2;
		    	  for(int s=0;s<size;s++){
		    		  setcanonTag(Ebyte[offset]+Ebyte[offset+1]*256,Ebyte[offset+2],
		    				  Ebyte[offset+4]+Ebyte[offset+5]*256,Ebyte[offset+8],Ebyte[offset+9],
		    				  Ebyte[offset+10],Ebyte[offset+11],row);
		    		  offset=offset+12;
		    	  }//eof for loop
			    }      //canon
			    break;
		    // A count below 10 leaves the column empty. Otherwise the first eight bytes of the
		    // data are skipped (offset plus 9 with the 1-based shift), and the remaining count
		    // minus 8 bytes are decoded and trimmed.
		    case 0x9286:
		    	if(count<10){//コメントが短い場合は空にする
		    	MySwing.tablemodel1.setValueAt("", row, 26);//ユーザーコメント
		    	}else{
			    	offset=val1+val2*256+9;
			    	bytes=new byte[count-8];
		        	for(int i=0;i<count-8;i++){
		        		bytes[i]=(byte)Ebyte[offset];
		        		offset++;
		        	}
		        	name=new String(bytes);
		        	name=name.trim();
		        	MySwing.tablemodel1.setValueAt(name, row, 26);//ユーザーコメント
		       	}
		        break;
		    // Only value 1 is named; anything else is shown as "その他".
		    case 0xa001:
		    	if(lowIdx==0){
		    		input=val1;
		    	}else{
		    		input=val3;
		    	}
		    	switch(input){
		         		case 0x01:name="sRGB";break;
		          		default:name="その他";
		          	}
			    	MySwing.tablemodel1.setValueAt(name, row, 27);//カラースペース
		    	break;
		    // Uses the low two bytes of the value, in the same way as the ISO case.
		    case 0xa002:
		    	if(lowIdx==0){
		    		name=String.valueOf(val1+val2*256);
		    	}else{
		    		name=String.valueOf(val3+val4*256);
		    	}
		        MySwing.tablemodel1.setValueAt(name, row, 28);//解像度(横)
		    	break;
		    case 0xa003:
		    	if(lowIdx==0){
		    		name=String.valueOf(val1+val2*256);
		    	}else{
		    		name=String.valueOf(val3+val4*256);
		    	}
		    	MySwing.tablemodel1.setValueAt(name, row, 29);//解像度(縦)
		    	break;
	  	}//eof switch
	}//eof method

	String canonName="";//各種データを変換して格納
	int canonOffset;//メーカーノートのヘキサオフセット値
	int min,max;//変換用
	double canonRatio;//変換用
	byte[] canonBytes;//asciiコード変換用


  /**
   * Decodes Canon maker-note entries. For most tags val1 plus val2 times 256 is the offset of a
   * block, and fixed byte positions within it are read. The results go into columns 30 to 37 and
   * can overwrite the ISO, metering, flash and exposure columns written by setTag.
   */
  private void setcanonTag(int tag,int type,int count,int val1,int val2,int val3,int val4,int row){
	canonName="";
	switch(tag){
		// Each lookup writes its column only when the byte matches a listed value; otherwise the
		// value already in the column stays.
		case 1:
			canonOffset=val1+val2*256+1;
			//フラッシュモード
		   	switch(Ebyte[canonOffset+8]){
		          		case 0:canonName="オフ";
		        	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
		        	  	      break;
		          		case 1:canonName="自動";
	        	  	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
	        	  	      break;
		          		case 2:canonName="常時発光";
	        	  	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
	        	  	      break;
		          		case 3:canonName="赤目防止";
	        	  	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
	        	  	      break;
		          		case 4:canonName="スローシンクロ";
	        	  	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
	        	  	      break;
		          		case 5:canonName="自動＋赤目防止";
	        	  	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
	        	  	      break;
		          		case 6:canonName="常時発光＋赤目防止";
	        	  	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
	        	  	      break;
		          		case 16:canonName="外部フラッシュ使用";
	        	  	  	      MySwing.tablemodel1.setValueAt(canonName, row, 24);//フラッシュ発光
	        	  	      break;
		      		}//eof switch
		   	//フォーカスモード
		   	canonName="";
		    switch(Ebyte[canonOffset+14]){
		          	case 0:canonName="ワンショット";break;
		          	case 1:canonName="AIサーボ";break;
		          	case 2:canonName="AIフォーカス";break;
		          	case 3:canonName="マニュアルフォーカス";break;
		          	case 4:canonName="シングルフォーカス";break;
		          	case 5:canonName="連続フォーカス";break;
		          	case 6:canonName="マニュアルフォーカス ";break;
		    }//eof switch
		    MySwing.tablemodel1.setValueAt(canonName, row, 30);//フォーカスモード
		    //コントラスト・彩度・シャープネス・色調
		    canonName="";
		    // The bytes 0xfe and 0xff are listed as -1 and -2. Contrast 1, saturation 0xfe and
		    // sharpness 0, with a color-tone word of 0, give "コ:+1_彩:-1_シ0_色0".
		    switch(Ebyte[canonOffset+26]){
		    	case 0:canonName="コ:0";break;
		          	case 1:canonName="コ:+1";break;
		          	case 2:canonName="コ:+2";break;
		          	case 0xfe:canonName="コ:-1";break;
		          	case 0xff:canonName="コ:-2";break;
		          	default:canonName="";
		    }
		    switch(Ebyte[canonOffset+28]){
	        	case 0:canonName+="_彩:0";break;
	        	case 1:canonName+="_彩:+1";break;
	        	case 2:canonName+="_彩:+2";break;
	        	case 0xfe:canonName+="_彩:-1";break;
	        	case 0xff:canonName+="_彩:-2";break;
		    }
		    switch(Ebyte[canonOffset+30]){
	        	case 0:canonName+="_シ0";break;
	        	case 1:canonName+="_シ+1";break;
	        	case 2:canonName+="_シ+2";break;
	        	case 0xfe:canonName+="_シ-1";break;
	        	case 0xff:canonName+="_シ-2";break;
		    }
		    // The color tone is read as a full little-endian two-byte word rather than a single
		    // byte.
		    switch(Ebyte[canonOffset+84]+Ebyte[canonOffset+85]*256){
		    	case 0:canonName+="_色0";break;
	          	case 1:canonName+="_色+1";break;
		    	case 2:canonName+="_色+2";break;
		    	case 0xfffe:canonName+="_色-1";break;
		    	case 0xffff:canonName+="_色-2";break;
		    }
		    MySwing.tablemodel1.setValueAt(canonName, row, 31);//コントラスト・彩度・シャープネス・色調
		    switch(Ebyte[canonOffset+32]){//ＩＳＯ
  	          	case 0x0f:canonName="オート";
  	          		MySwing.tablemodel1.setValueAt(canonName, row, 16);
	  	          	break;
  	          	case 0x10:canonName="50";
  	          		MySwing.tablemodel1.setValueAt(canonName, row, 16);
	  	          	break;
	  	        case 0x11:canonName="100";
  	          		MySwing.tablemodel1.setValueAt(canonName, row, 16);
	  	          	break;
	  	        case 0x12:canonName="200";
  	          		MySwing.tablemodel1.setValueAt(canonName, row, 16);
	  	          	break;
	  	        case 0x13:canonName="400 ";
  	          		MySwing.tablemodel1.setValueAt(canonName, row, 16);
	  	          	break;
	  	        case 0x14:canonName="800 ";
	  	          	MySwing.tablemodel1.setValueAt(canonName, row, 16);
	  	          	break;
		    }//eof switch
		    switch(Ebyte[canonOffset+34]){
		    	case 3:canonName="評価測光";
		    		MySwing.tablemodel1.setValueAt(canonName, row, 23);
		    		break;
		        case 4:canonName="中央部部分測光";
		        	MySwing.tablemodel1.setValueAt(canonName, row, 23);
		        	break;
		        case 5:canonName="中央部重点平均測光";
		        	MySwing.tablemodel1.setValueAt(canonName, row, 23);
		        	break;
		    }//eof switch
		    // When byte 40 is 0 the label comes from byte 22; otherwise byte 40 is matched
		    // directly. Both paths write column 15.
		    switch(Ebyte[canonOffset+40]){//撮影シーン
		    	case 0:switch(Ebyte[canonOffset+22]){
		        	case 0:canonName="フルオート";break;
		          	case 1:canonName="マニュアル";break;
		            case 2:canonName="風景";break;
		            case 3:canonName="高速シャッター";break;
		            case 4:canonName="低速シャッター";break;
		            case 5:canonName="夜景";break;
		            case 6:canonName="白黒";break;
		            case 7:canonName="セピア";break;
		            case 8:canonName="ポートレート";break;
		            case 9:canonName="スポーツ";break;
		            case 10:canonName="マクロ/クローズアップ";break;
		            case 11:canonName="パンフォーカス";break;
		        } MySwing.tablemodel1.setValueAt(canonName, row, 15);//露出方法
		            break;
		        case 1:canonName="プログラムAE";
		        	MySwing.tablemodel1.setValueAt(canonName, row, 15);//露出方法
		        	break;
		        case 2:canonName="シャッター優先";
		        	MySwing.tablemodel1.setValueAt(canonName, row, 15);//露出方法
		        	break;
		        case 3:canonName="絞り優先";
		        	MySwing.tablemodel1.setValueAt(canonName, row, 15);//露出方法
		        	break;
		        case 4:canonName="マニュアル";
		        	MySwing.tablemodel1.setValueAt(canonName, row, 15);//露出方法
		        	break;
		        case 5:canonName="深度優先";
		        	MySwing.tablemodel1.setValueAt(canonName, row, 15);//露出方法
		        	break;
		    }//eof switch
		    canonName="";
		    // The check on the divisor byte prevents a division by zero. Words of 550 at +46 and
		    // 180 at +48 with a divisor of 10 give min 18 and max 55, "18-55mm" (integer
		    // division); equal values show a single length.
		    if(Ebyte[canonOffset+50]!=0){
		    	min=(Ebyte[canonOffset+48]+Ebyte[canonOffset+49]*256)/Ebyte[canonOffset+50];
			    max=(Ebyte[canonOffset+46]+Ebyte[canonOffset+47]*256)/Ebyte[canonOffset+50];
			    if(min==max){
		    		canonName=max+"mm";
		    	}else{
		    		canonName=min+"-"+max+"mm";
		    	}
		    	MySwing.tablemodel1.setValueAt(canonName, row, 32);//レンズ焦点距離
		    }
		    break;
	    // Column 33 written here is read back by tag 160. Because entries are handled in file
	    // order, the color-temperature suffix is added only if this tag comes first.
	    case 4:
	    	canonOffset=val1+val2*256+1;
	    	switch(Ebyte[canonOffset+14]){
	          	case 0:canonName="自動";break;
	          	case 1:canonName="太陽光";break;
	          	case 2:canonName="曇";break;
	          	case 3:canonName="白熱電球";break;
	          	case 4:canonName="蛍光燈";break;
	          	case 5:canonName="フラッシュ";break;
	          	case 6:canonName="カスタム";break;
	          	case 8:canonName="日陰";break;
	          	case 9:canonName="色温度指定";break;
	        }
	        MySwing.tablemodel1.setValueAt(canonName, row, 33);
	        canonName="";
	    	switch(Ebyte[canonOffset+30]){
	    		case 0: canonName="0 EV";break;
			   	case 12:canonName="0.33 EV";break;
			   	case 16:canonName="0.50 EV";break;
			   	case 20:canonName="0.67 EV";break;
			   	case 32:canonName="1 EV";break;
	    		case 42:canonName="1.33 EV";break;
	    		case 48:canonName="1.50 EV";break;
	    		case 52:canonName="1.67 EV";break;
			   	case 64:canonName="2 EV";break;
			   	case 192:canonName="-2 EV";break;
			   	case 204:canonName="-1.67 EV";break;
			   	case 208:canonName="-1.50 EV";break;
			   	case 212:canonName="-1.33 EV";break;
			   	case 224:canonName="-1 EV";break;
			   	case 236:canonName="-0.67 EV";break;
			   	case 240:canonName="-0.50 EV";break;
			   	case 244:canonName="-0.33 EV";break;
		    }//eof switch
	    MySwing.tablemodel1.setValueAt(canonName, row, 34);
	    break;
	    // Copies count minus 1 bytes from the offset and trims the result.
	    case 7:
	    	canonOffset=val1+val2*256+1;
	    	canonBytes=new byte[count-1];
	        for(int i=0;i<count-1;i++){
	        	canonBytes[i]=(byte)Ebyte[canonOffset];
	        	canonOffset++;
	        }
	        canonName=new String(canonBytes);
	        canonName=canonName.trim();
	    	MySwing.tablemodel1.setValueAt(canonName, row, 35);
	    	break;
	    // The number comes from the value field's low two bytes and is split into thousands and
	    // remainder, each padded to three digits, so 12345 gives "012-345". Tag 147 writes the
	    // same column, and whichever comes later wins.
	    case 8:
	    	formatter=new DecimalFormat("000");
	    	canonName=formatter.format((val1+val2*256)/1000)+"-"+formatter.format((val1+val2*256)%1000);
	    	MySwing.tablemodel1.setValueAt(canonName, row, 37);//ファイル番号
	    	break;
	    // Copying stops at the first zero byte. The unused array bytes stay zero, and trim removes
	    // them because String.trim drops chars up to U+0020.
	    case 9:
	    	canonOffset=val1+val2*256+1;
	    	canonBytes=new byte[count-1];
	        for(int i=0;i<count-1;i++){
	        	if(Ebyte[canonOffset]==0){
	        		break;
	        	}
	        	canonBytes[i]=(byte)Ebyte[canonOffset];
	        	canonOffset++;
	        }
	        canonName=new String(canonBytes);
	        canonName=canonName.trim();
	    	MySwing.tablemodel1.setValueAt(canonName, row, 36);//撮影者名
	    	break;
	    // The words at +2 and +4 are joined with the second one padded, so 100 and 23 give
	    // "100-023".
	    case 147:
	    	formatter=new DecimalFormat("000");
			   canonOffset=val1+val2*256+1;
	    	canonName=(Ebyte[canonOffset+2]+Ebyte[canonOffset+3]*256)+"-"+formatter.format(Ebyte[canonOffset+4]+Ebyte[canonOffset+5]*256);
	    	MySwing.tablemodel1.setValueAt(canonName, row, 37);//ファイル番号
	    	break;
	    // Starts from the white-balance text already in column 33. For the color-temperature label
	    // the word at +18 is appended, so 5200 gives "(5200k)". Bytes +24 and +26 add shift
	    // suffixes: below 128 the value is used as is, otherwise 256 minus it, so 0xFE gives
	    // "_B2".
	    case 160:
	    	canonName=MySwing.tablemodel1.getValueAt(row, 33).toString();
			   canonOffset=val1+val2*256+1;
	    	if(canonName.equals("色温度指定")){
	    		canonName+="("+(Ebyte[canonOffset+18]+Ebyte[canonOffset+19]*256)+"k)";
	    		MySwing.tablemodel1.setValueAt(canonName, row, 33);
	    	}
	    	// min and max are reused here as byte scratch, not as focal lengths.
	    	min=Ebyte[canonOffset+24];
	    	if(Ebyte[canonOffset+24]!=0){
	    		if(min<128){
	    			canonName+="_A"+min;
	    		}else{
	    			canonName+="_B"+(256-min);
	    		}
	    		MySwing.tablemodel1.setValueAt(canonName, row, 33);
	    	}
	    	max=Ebyte[canonOffset+26];
	    	if(max!=0){
	    		if(max<128){
	    			canonName+="_G"+max;
	    		}else{
	    			canonName+="_M"+(256-max);
	    		}
	    		MySwing.tablemodel1.setValueAt(canonName, row, 33);
	    	}
	    	break;
	}//eof switch
  }
}//eof class
