/*
 * Chooser filter for one extension string, dot included: it accepts every directory and any file
 * whose name from its last dot on equals that string exactly, case included. The description
 * depends on the extension, and ExpDialog compares descriptions to pick which extension to append.
 */
package original;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterO extends FileFilter{
	 String setS ;
	 FileFilterO( String suffix ){
		setS = suffix;
	}
 	//ディレクトリかどうかを判定
    public boolean accept(File f){
        //ディレクトリの場合
        if(f.isDirectory())return true;

        //ファイル名の最後にsetSが含まれているかどうかを判定
        //拡張子の判定
        String fileName = f.getName();
        int extIndex = fileName.lastIndexOf(".");

        if(extIndex >= 0 && fileName.substring(extIndex).equals(setS)){
            return true;
          }
        //比較の結果、いずれでもない場合はfalseを返す
        return false;

    }

    //ファイルタイプの説明をする文字列を返す
    public String getDescription(){
        if(setS.equals(".fra")){
            return "ファイル名変更設定(*.fra)";
        }
        else if(setS.equals(".txt")){
            return "テキストファイル(*.txt)";
        }
        else if(setS.equals(".csv")){
            return "csvファイル(*.csv)";
        }
        return "すべてのファイル(*.*)";

    }
}
