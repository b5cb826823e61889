/*
 * Runs the game's front-end screens, from the splash screen through the menus, game-mode choice,
 * loading, score card and info pages, as one state machine keyed by the string in screenState.
 * Each paint call draws the current screen and also advances it: it steps bars, shutters and
 * scrolling, and performs the action waiting behind a key press. keyPressed mostly just sets flags
 * such as keyPressPending, confirmPending and scrollDirection. paint acts on a flag only once the
 * red cursor has slid past the screen width, then clears it. run() loads the images and intro
 * music on a thread that the splash state starts, and sets resourcesLoaded when done. The canvas
 * shares state with the midlet: its paused flag, the game canvas's started, ended and sound
 * fields, and the four loaders' loaded flags.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Implements Runnable so that run() can load the menu images and the intro player on its own
 * thread while paint keeps animating the splash progress bar.
 */
public final class MenuCanvas extends FullCanvas implements Runnable {
  /**
   * Owning midlet, used for its display, paused flag, splash image, game canvas, the four loaders
   * and the other canvases this screen switches to.
   */
  UltraViolence_N240_320 midlet;
  /**
   * Intro MIDI player, created in run(); it stays null if creation throws. Every use of it in this
   * class sits inside a try block that catches Exception.
   */
  Player player;

  /**
   * Read once in the constructor and used for all centring, clipping and the slide limit.
   */
  int screenWidth, screenHeight; 
  /**
   * Selected row of the main menu or submenu; in the game-mode screen 0 picks the dusk images and
   * 1 the night images. It is reset to 0 on most state changes, because each list has a different
   * length.
   */
  int menuIndex = 0;
  /**
   * Width in pixels of the current progress bar, shared by the splash, levelload and nullingimages
   * states. It is capped at the splash image width or at 80. A value of 0 on entering the splash
   * or levelload state tells paint to start the loading threads on that frame.
   */
  int loadProgress = 0;
  /**
   * Vertical offset added to every text line of a scrolling page. It stays at 0 or below and moves
   * in steps of 5; at 0 the first line sits at the top of the page area.
   */
  int scrollOffset;
  /**
   * 0 means no scrolling, 1 means scroll up (scrollOffset rises towards 0) and 2 means scroll
   * down. keyPressed sets it and keyReleased clears it, so text keeps moving while the key is
   * held.
   */
  int scrollDirection = 0;
  /**
   * Counts unpaused frames. Its value modulo 8, 10 or 20 blinks arrows, prompts and highlighted
   * scores off for one frame in each cycle.
   */
  int frameCounter = 0;
  /**
   * Distance the red cursor has slid right since a confirm. It grows 15 per frame while
   * keyPressPending is set, and the pending action runs when it reaches screenWidth; on a 240 px
   * screen that takes 16 frames.
   */
  int slideOffset;
  int gameOverFrames;
  /**
   * How far the game-mode shutters are open: 0 is fully covered and half the select image's width
   * (X) or height (Y) is fully open.
   */
  int modeOffsetX;
  int modeOffsetY;
  
  /**
   * Loaded by run(), so each is null until that thread has got past it; introImage is nulled once
   * the main menu is shown.
   */
  Image arrowUpImage;
  Image arrowDownImage;
  Image introImage;
  Image menuImage;
  Image chooseModeImage;
  Image duskTextImage;
  Image nightTextImage;
  Image bgSelect1Image;
  Image bgSelect2Image;
  Image solSelect1Image;
  Image solSelect2Image;
  Image bgFrameImage;
  Image solFrameImage;
  Image scoreCardImage;

  /**
   * Current screen. The splash text value is the start state, and "菜单" is the main menu. Some
   * branches compare with == and others with equals. == matches only because every value this
   * class assigns here is a string literal, and equal literals share one instance.
   */
  String screenState = "等待...";
  /**
   * Entry 0 is relabelled by paint from the game canvas flags, and entry 2 is the sound toggle.
   * paint flips entry 2 by matching its exact text, so both sound labels must stay identical to
   * the literals used there.
   */
  String[] mainMenuItems = new String[]{"开始游戏", "游戏操作", "声音： 开",
      "游戏高分", "游戏信息", "离开游戏"};
  /**
   * In-game submenu: resume, new game, back to menu, exit, handled by index 0 to 3 in paint.
   */
  String[] subMenuItems = new String[]{"继续游戏", "新的游戏", "回到菜单", "离开游戏"};
  /**
   * Shown on the about page, 20 px per line from y 95, scrolled with scrollOffset.
   */
  public String[] aboutLines = new String[]{
      "极端暴力",
      "ExampleGames2007年出品",
      "",
      "www.examplegames.example",
      "(c) 2007 ExampleGames",
      "拥有游戏所有权.",
      "",
      "localizer汉化",
      "极端暴力",
      "",
      "更多精彩",
      "游戏尽在",
      "示例站点",
      "论坛",
      "forum.sample.example"
  };
  /**
   * Drawn unscrolled on the HOF page, 20 px per line from y 95.
   */
  public String[] hallOfFameLines = new String[]{"Retrieval of", "Global Scorecard",
      "will depend upon", "carrier networks", "and", "handset capability."};
  /**
   * Drawn unscrolled on the wannacompete page above the yes/no soft-key labels.
   */
  public String[] wannaCompeteLines = new String[]{"Submit your score to",
      "compete with gamers", "all round the globe.",
      "(This feature will", "depend on carrier ",
      "networks and handset", "compatibility.)"};
  /**
   * Help page text; the 14 lines overflow a 320 px screen, so the page scrolls.
   */
  public String[] helpLines = new String[]{
      "使用方向",
      "键或数字",
      "键来移动",
      "枪的准心", "，按５键", "射击", "按０键切",
      "换武器.",
      "击中敌人漂浮", "在空中的枪可",
      "获得额外的弹", "药，击中漂浮",
      "在空中的时钟", "获得时间奖励"
  };

  /**
   * Story text shown while nullingimages frees the game images, before the mode choice.
   */
  public String[] storyLines = new String[]{
      "在夜幕的", "掩护下，", "敌人企图",
      "渗入你的", "基地．他", "们武装完",
      "美毫不畏", "惧，你要", "要做的就",
      "是选择合", "适武器杀", "掉尽可能",
      "多的敌人"
  };

  /**
   * Indexed as countryNames[letterIndex][countryIndex]. The longest row has 12 entries, so at 10
   * px per line from y 50 the last one is drawn at y 160.
   */
  String[][] countryNames = new String[][] {
      {"阿尔及利亚", "阿根廷", "亚美尼亚", "澳大利亚", "奥地利", "阿塞拜疆", "other"},
      {"巴林", "孟加拉国", "比利时", "玻利维亚", "波斯尼亚", "博茨瓦纳", "巴西", "文莱", "保加利亚", "other"},
      {"柬埔寨",
       "加拿大",
       "智利",
       "中国",
       "哥伦比亚",
       "克罗地亚",
       "古巴",
       "塞浦路斯",
       "捷克共和国",
       "other"},
      {"丹麦", "other"},
      {"厄瓜多尔", "埃及", "爱沙尼亚", "埃塞俄比亚", "other"},
      {"芬兰", "法国", "other"},
      {"德国", "加纳", "希腊", "other"},
      {"香港", "匈牙利", "other"},
      {"印度", "印度尼西亚", "伊朗", "爱尔兰", "以色列", "意大利", "other"},
      {"牙买加", "日本", "约旦", "other"},
      {"哈萨克斯坦", "肯尼亚", "科威特", "other"},
      {"拉脱维亚", "黎巴嫩", "利比亚", "立陶宛", "other"},
      {"澳门", "马其顿", "马来西亚", "毛里求斯", "墨西哥", "摩洛哥", "other"},
      {"纳米比亚", "尼泊尔", "荷兰", "新西兰", "尼日利亚", "挪威", "other"},
      {"阿曼", "other"},
      {"巴基斯坦", "巴拉圭", "秘鲁", "菲律宾", "波兰", "葡萄牙", "other"},
      {"卡塔尔", "other"},
      {"罗马尼亚", "俄罗斯", "other"},
      {"沙特阿拉伯", "塞尔维亚", "新加坡", "斯洛伐克", "斯洛文尼亚", "南非", "西班牙", "斯里兰卡",
       "瑞典", "瑞士", "叙利亚", "other"},
      {"台湾", "坦桑尼亚", "泰国", "土耳其", "other"},
      {"乌干达", "乌克兰", "阿拉伯联合酋长国", "英国", "美国", "乌拉圭", "other"},
      {"委内瑞拉", "越南", "other"},
      {"other"},
      {"other"},
      {"也门", "other"},
      {"赞比亚", "津巴布韦", "other"}
  };
  /**
   * Parallel to the rows of countryNames: letter i heads row i.
   */
  String[] alphabet = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
      "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
  int letterIndex;
  int countryIndex;
  
  /**
   * When true, the topscore page blinks the row at ScoreTable.highlightIndex in red; it is cleared
   * when that page moves on to wannacompete.
   */
  boolean scoreHighlightOn;
  /**
   * Set on a confirmed mode choice: true when menuIndex was 0 (dusk), false otherwise.
   */
  boolean easyModeSelected;
  /**
   * Main handshake between keyPressed and paint. Set by a confirm or back key, it starts the
   * cursor slide and blocks menu movement and repeated presses; paint clears it when the action
   * has run.
   */
  boolean keyPressPending;
  /**
   * Tells the left soft key (true) from the right soft key (false) on the HOF and wannacompete
   * pages, which share one slide.
   */
  boolean confirmPending;
  /**
   * Set by the back key in the game-mode screen, so that the closing shutters return to the menu
   * instead of loading a level.
   */
  boolean backToMenuPending;
  /**
   * True while the shutters are closing; false while they are opening or shut.
   */
  boolean modeAnimating = false;
  /**
   * True while the shutters are fully open and waiting; clearing it makes paint close them.
   */
  boolean modeReady;
  /**
   * Set by up or down in the game-mode screen; the mode swaps only once the shutters are fully
   * closed.
   */
  boolean modeToggleRequested;
  /**
   * Set by run() once the images and the intro player are created. The splash waits for it.
   */
  volatile boolean resourcesLoaded;

  /**
   * Only caches the screen size and prepares TextRenderer; images and sound are loaded later by
   * run().
   */
  MenuCanvas(UltraViolence_N240_320 midlet) {
    this.midlet = midlet;
    screenWidth = getWidth();
    screenHeight = getHeight();
    
    TextRenderer.init();
  }

  /**
   * Runs on the thread started from the first splash frame. An exception from any image stops the
   * remaining image loads, leaving those fields null. The player is tried separately, and
   * resourcesLoaded is set whether or not anything failed.
   */
  public final void run() {
    try {
      arrowUpImage = Image.createImage("/arrup.png");
      arrowDownImage = Image.createImage("/arrdown.png");
      introImage = Image.createImage("/intro.png");
      menuImage = Image.createImage("/menu.png");
      chooseModeImage = Image.createImage("/choosemode.png");
      duskTextImage = Image.createImage("/dusktext.png");
      nightTextImage = Image.createImage("/nighttext.png");
      bgSelect1Image = Image.createImage("/bgselect1.png");
      bgSelect2Image = Image.createImage("/bgselect2.png");
      bgFrameImage = Image.createImage("/bgframe.png");
      solSelect1Image = Image.createImage("/solselect1.png");
      solSelect2Image = Image.createImage("/solselect2.png");
      solFrameImage = Image.createImage("/solframe.png");
      scoreCardImage = Image.createImage("/scorecard.png");
    }
    catch (Exception e) {
      System.out.println("Exception caught "+e);
    }

    try {
      // Built from a classpath stream with the MIDI content type; prefetch brings it to a state
      // where start() in the intro state can begin playing at once.
      player = Manager.createPlayer(this.getClass().
                     getResourceAsStream("/sound/intro.mid"), "audio/midi");
               player.prefetch();
               player.realize();
    }
  catch (IOException ioe) {
    System.out.println("not created"+ioe);
  }
  catch (MediaException me) {
    System.out.println("not created"+me);
  }

    // Written last and volatile, so the paint thread sees every field assigned above once it reads
    // true.
    resourcesLoaded = true;
}


  /**
   * Called once per frame. Each branch draws one screen and advances its animation or transition.
   * State changes made here take effect on the next frame, so every screen is drawn at least once.
   */
  public final void paint(Graphics graphics) { 
        // While paused only the menu background is drawn and frameCounter does not advance, so
        // blinking and cursor slides freeze until a key unpauses.
        if (this.midlet.paused) {
          // While paused only the menu background is shown and the music is stopped.
          try {
              this.player.stop();
            } 
            catch (Exception e) {
            } 
            
            // Anchor 20 is TOP|LEFT in MIDP Graphics; elsewhere 3 is HCENTER|VCENTER, 17 is
            // TOP|HCENTER, 33 is BOTTOM|HCENTER, 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
            graphics.drawImage(this.menuImage, 0, 0, 20);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        } else {
      graphics.setColor(255, 255, 255);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      ++this.frameCounter;
      if (this.screenState.equals("等待...")) {
        graphics.setColor(0, 0, 0);
     graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        
       try {
        // loadProgress is 0 only on the first splash frame, since it gains 5 right after, so the
        // loading thread is started once.
        if (this.loadProgress == 0) {
        new Thread(this).start();
        } 
        else if (this.loadProgress >= this.midlet.splashImage.getWidth() && this.resourcesLoaded) {
        this.screenState = "intro";
        } 
      
       } catch (Exception e) {
         System.out.println("Exception Caught " + e);
        }
      
      // The splash bar grows 5 px per frame up to the splash image's width, so a 120 px splash
      // fills in 24 frames. The switch to intro is tested before the increment, so it happens on
      // the frame after the bar is full, or later if run() has not finished.
      this.loadProgress += 5;
              
        if (this.loadProgress >= this.midlet.splashImage.getWidth()) {
              this.loadProgress = this.midlet.splashImage.getWidth();
            }
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)); 
        graphics.setColor(0, 0, 0);
        // Splash image centred on screen; the bar below is a white 5 px track with a blue fill
        // loadProgress pixels wide, placed 10 px under the image.
        graphics.drawImage(this.midlet.splashImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(this.screenWidth / 2 - this.midlet.splashImage.getWidth() / 2, this.screenHeight / 2 + this.midlet.splashImage.getHeight() / 2 + 10, this.midlet.splashImage.getWidth(), 5);
        graphics.setColor(0, 0, 255);
        graphics.fillRect(this.screenWidth / 2 - this.midlet.splashImage.getWidth() / 2, this.screenHeight / 2 + this.midlet.splashImage.getHeight() / 2 + 10, this.loadProgress, 5);
      } else if (this.screenState.equals("intro")) {                                             
        
        // Drops the midlet's reference to the splash image. The splash branch dereferences it, so
        // that state must not be entered again after intro.
        if (this.midlet.splashImage != null) {
           this.midlet.splashImage = null;
        }
        
        try {
                 // Called on every intro frame; the intro stays up until key 5 moves to the menu.
                 this.player.start();
               }
               catch (Exception ex) {
                 System.out.println("Exception in Playing Intro Sound "+ex);
               }   
         
               graphics.drawImage(this.introImage, 0, 0, 20);                    
             
      } else if (this.screenState.equals("submenu")) {
         // In-game submenu: items are drawn 25 px apart from y 110, and the red crosshair marks
         // the selected row at y 130 + 25 * menuIndex.
         int index = 0;
         graphics.drawImage(this.menuImage, 0, 0, 20);                        
                    
         for(index = 0; index < this.subMenuItems.length; ++index) {
           if (index == this.menuIndex) {
        // The chosen item turns white during the slide, while the cursor moves across.
        if (this.keyPressPending) {
          graphics.setColor(255, 255, 255);
        } else {
          graphics.setColor(255, 0, 0);
        }
      } else {
        graphics.setColor(0, 255, 0);
      } 

        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        graphics.drawString(this.subMenuItems[index], this.screenWidth / 2, 110 + index * 25, 17);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);           
             }
            
            graphics.setColor(255, 0, 0);
            graphics.drawLine(0, 130 + this.menuIndex * 25, this.screenWidth, 130 + this.menuIndex * 25);
            graphics.drawLine(20 + this.slideOffset, 0, 20 + this.slideOffset, this.screenHeight);
            // A 16 px circle drawn from x 12 and y 122 + 25 * menuIndex is centred on the two
            // lines above, at x 20 + slideOffset and the row's y, forming a crosshair.
            graphics.drawArc(12 + this.slideOffset, 122 + this.menuIndex * 25, 16, 16, 0, 360);
        // After the slide leaves the screen, the action for menuIndex runs once and the flag and
        // offset reset. Until then only the offset grows.
        if (this.keyPressPending) {
          if (this.slideOffset >= this.screenWidth) {
           if (this.menuIndex == 0) {
               // Resume returns straight to the game canvas; menuIndex is left as is.
               this.midlet.display.setCurrent(this.midlet.gameCanvas);
          } else if (this.menuIndex == 1) {
                  // A new game goes through nullingimages, which frees the loaded images and shows
                  // the story. Both game flags are set to 1, so the main menu would label entry 0
                  // as retry.
                  this.loadProgress = 0;
                  this.screenState = "nullingimages";                      
                  this.menuIndex = 0;
                  this.midlet.gameCanvas.gameStarted = 1;
                  this.midlet.gameCanvas.gameEnded = 1;
          } else if (this.menuIndex == 2) {                          //回到菜单
                      this.screenState = "菜单";
                      this.menuIndex = 0;
          } else if (this.menuIndex == 3) {
            exitGame();
          }
             this.keyPressPending = false;
             this.slideOffset = 0;
          } else { 
            this.slideOffset += 15;
          }
        }
      } else if (this.screenState.equals("菜单")) {
          int index = 0;                  
        if (this.introImage != null) {
          this.introImage = null;
        }
        try {
         this.player.stop();
       } catch (Exception ex) {
         System.out.println("Exception in Playing Intro Sound " + ex);
        }
        graphics.drawImage(this.menuImage, 0, 0, 20);
        // Entry 0 reads resume when a game is running (started 1, ended 0) and retry when it has
        // ended (both 1); otherwise it keeps its start label.
        if (this.midlet.gameCanvas.gameStarted == 1 && this.midlet.gameCanvas.gameEnded == 0) {
          this.mainMenuItems[0] = "继续游戏";
        } else if (this.midlet.gameCanvas.gameStarted == 1 && this.midlet.gameCanvas.gameEnded == 1) {
          this.mainMenuItems[0] = "重试一次";
        }

        for(index = 0; index < this.mainMenuItems.length; ++index) {
         if (index == this.menuIndex) {
        // The sound entry stays red while sliding, because it toggles in place instead of leaving
        // the screen.
        if (this.keyPressPending && this.menuIndex != 2) {
          graphics.setColor(255, 255, 255);
        } else {
          graphics.setColor(255, 0, 0);
        }
      } else {
        graphics.setColor(0, 255, 0);
      }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        graphics.drawString(this.mainMenuItems[index], this.screenWidth / 2, 80 + index * 25, 17);
         }

        graphics.setColor(255, 0, 0);                                  
        graphics.drawLine(0, 100 + this.menuIndex * 25, this.screenWidth, 100 + this.menuIndex * 25);
        graphics.drawLine(20 + this.slideOffset, 0, 20 + this.slideOffset, this.screenHeight);                        
        graphics.drawArc(12 + this.slideOffset, 92 + this.menuIndex * 25, 16, 16, 0, 360);
        if (this.keyPressPending) {
          if (this.slideOffset >= this.screenWidth) {
           // Entry 0 resumes a running game directly; otherwise it goes through nullingimages,
           // then the game-mode screen, then levelload.
           if (this.menuIndex == 0) {
           if (this.midlet.gameCanvas.gameStarted == 1 && this.midlet.gameCanvas.gameEnded == 0) {
            this.midlet.display.setCurrent(this.midlet.gameCanvas);
             } 
           else {
             this.screenState = "nullingimages";
            }
                    
          this.menuIndex = 0;
              this.loadProgress = 0;
            } else if (this.menuIndex == 1) {  
               this.scrollOffset = 0;
            this.screenState = "游戏操作";       
            
          } else if (this.menuIndex == 2) {      //设置声音   
          // Switches the label and the game canvas's soundOn together, so the text always shows
          // the current sound setting.
          if (this.mainMenuItems[this.menuIndex].equals("声音： 开")) {
                this.mainMenuItems[this.menuIndex] = "声音： 关";
              this.midlet.gameCanvas.soundOn = false;
            } else if (this.mainMenuItems[this.menuIndex].equals("声音： 关")) {
              this.mainMenuItems[this.menuIndex] = "声音： 开";
              this.midlet.gameCanvas.soundOn = true; 
            }  

            } else if (this.menuIndex == 3) {                                                        //游戏高分
                this.screenState = "topscore";
            
          } else if (this.menuIndex == 4) {
           this.screenState = "about";  
          } else if (this.menuIndex == 5) {
            exitGame();
          }
          // Runs after every entry, including the sound toggle that keeps this state, so the
          // cursor is back at the left for the next press.
          this.keyPressPending = false;
              this.slideOffset = 0;
          this.scrollOffset = 0;
          } else { 
                this.slideOffset += 15;
          }
        }
      } else if (this.screenState == "gamemode") {
         graphics.drawImage(this.menuImage, 0, 0, 20);
       
         // The frames and the choose-mode text are hidden once a confirm or back is pending.
         if (!this.keyPressPending) {
         graphics.drawImage(this.chooseModeImage, this.screenWidth / 2, this.screenHeight - 50, 17);
         graphics.drawImage(this.solFrameImage, this.screenWidth / 2 - this.solFrameImage.getWidth() / 2 - 21, this.screenHeight / 2, 3);
         graphics.drawImage(this.bgFrameImage, this.screenWidth / 2 + this.bgFrameImage.getWidth() / 2 - 14, this.screenHeight / 2, 3);
         }
          
         // The arrows beside the right panel blink off on every eighth frame.
         if (this.frameCounter % 8 != 0 && !this.keyPressPending) {
         graphics.drawImage(this.arrowUpImage, this.screenWidth / 2 + this.bgSelect1Image.getWidth() / 2 - 10, this.screenHeight / 2 - this.bgSelect1Image.getHeight() / 2 - 10, 3);
         graphics.drawImage(this.arrowDownImage, this.screenWidth / 2 + this.bgSelect1Image.getWidth() / 2 - 10, this.screenHeight / 2 + this.bgSelect1Image.getHeight() / 2 + 10, 3);
         }

         // Shutters open until fully revealed, then close again before a toggle or a confirmed choice.
         if (!this.modeReady) 
            if (!this.modeAnimating) {
               // Opening step of 13 px per frame, clamped to half the select image size. A 100 px
               // wide image (target 50) opens fully in 4 frames: 13, 26, 39, then 52 clamped to
               // 50.
               this.modeOffsetX += 13;
               this.modeOffsetY += 13;
         if (this.modeOffsetX >= this.bgSelect1Image.getWidth() / 2) {
                this.modeOffsetX = this.bgSelect1Image.getWidth() / 2;
          }

        if (this.modeOffsetY >= this.solSelect1Image.getHeight() / 2) {
           this.modeOffsetY = this.solSelect1Image.getHeight() / 2;
          }

        // Fully open: modeAnimating is set so the next pass closes. If no key is pending,
        // modeReady stops the animation here until a toggle or a confirm clears it.
        if (this.modeOffsetX == this.bgSelect1Image.getWidth() / 2 && this.modeOffsetY == this.solSelect1Image.getHeight() / 2) {
           this.modeAnimating = true;
           // A confirm or back pressed while opening leaves modeReady clear, so closing follows.
           this.modeReady = !this.keyPressPending;
          }
         } else if (this.modeAnimating) {
           // Closing step, clamped at 0. Once both offsets are 0 the panels are fully covered.
           this.modeOffsetX -= 13;
           this.modeOffsetY -= 13;
        if (this.modeOffsetX <= 0) {
           this.modeOffsetX = 0;
          }
        if (this.modeOffsetY <= 0) {
           this.modeOffsetY = 0;   
          }
        if (this.modeOffsetX == 0 && this.modeOffsetY == 0) {
           this.modeAnimating = false;

        // A confirm or back that was waiting is acted on only with the panels covered. Back
        // returns to the menu; a confirm records the mode and goes to levelload with the bar at 0,
        // so the loaders start on the next frame.
        if (this.keyPressPending) {
               this.modeReady = true;
        if (this.backToMenuPending) {
           this.backToMenuPending = false;
               this.screenState = "菜单";
               this.loadProgress = 0;
               this.menuIndex = 0;
          } else {
        if (this.menuIndex == 0) {
                easyModeSelected = true;
              } else {
          easyModeSelected = false;
          }   
               this.screenState = "levelload";
               this.loadProgress = 0;
           }

               this.keyPressPending = false;
               this.slideOffset = 0;
               this.modeOffsetX = 0;
               this.modeOffsetY = 0;                
            }

          // The mode swaps while covered, and the shutters then reopen on the new images because
          // modeReady is still false.
          if (this.modeToggleRequested) {
        if (this.menuIndex == 0) {
              this.menuIndex = 1;
            } else {
              this.menuIndex = 0;
            }

            this.modeToggleRequested = false;
          }
         }
        }

         // menuIndex 0 shows the dusk set and 1 the night set, at the same positions.
         if (this.menuIndex == 0) {
         graphics.drawImage(this.duskTextImage, this.screenWidth / 2 + this.bgSelect1Image.getWidth() / 2 - 10, this.screenHeight / 2 + this.bgSelect1Image.getHeight() / 2 + 30, 3);
         graphics.drawImage(this.solSelect1Image, this.screenWidth / 2 - this.solFrameImage.getWidth() / 2 - 20, this.screenHeight / 2, 3);
         graphics.drawImage(this.bgSelect1Image, this.screenWidth / 2 + this.bgSelect1Image.getWidth() / 2 - 10, this.screenHeight / 2, 3);
          
        } else {
        graphics.drawImage(this.nightTextImage, this.screenWidth / 2 + this.bgSelect1Image.getWidth() / 2 - 10, this.screenHeight / 2 + this.bgSelect2Image.getHeight() / 2 + 30, 3);
          graphics.drawImage(this.solSelect2Image, this.screenWidth / 2 - this.solFrameImage.getWidth() / 2 - 20, this.screenHeight / 2, 3);                    
          graphics.drawImage(this.bgSelect2Image, this.screenWidth / 2 + this.bgSelect2Image.getWidth() / 2 - 10, this.screenHeight / 2, 3);                   
        }

         graphics.setColor(0, 0, 0);
         // Each black rectangle covers the part of a panel not yet revealed. For the left panel,
         // the top rectangle spans from the panel's top edge down to offset Y above the centre,
         // and the bottom one from offset Y below the centre, so at Y 0 the whole panel is
         // covered. The right panel and its caption use offset X in the same way, horizontally.
         graphics.fillRect(this.screenWidth / 2 - this.solFrameImage.getWidth() / 2 - 20 - this.solSelect1Image.getWidth() / 2, this.screenHeight / 2 - this.solSelect1Image.getHeight() / 2, this.solSelect1Image.getWidth(), this.solSelect1Image.getHeight() / 2 - this.modeOffsetY);
         graphics.fillRect(this.screenWidth / 2 - this.solFrameImage.getWidth() / 2 - 20 - this.solSelect1Image.getWidth() / 2, this.screenHeight / 2 + this.modeOffsetY, this.solSelect1Image.getWidth(), this.solSelect1Image.getHeight() / 2 - this.modeOffsetY);
         graphics.fillRect(this.screenWidth / 2 - 10, this.screenHeight / 2 - this.bgSelect1Image.getHeight() / 2, this.bgSelect2Image.getWidth() / 2 - this.modeOffsetX, this.bgSelect1Image.getHeight());
         graphics.fillRect(this.screenWidth / 2 + this.bgSelect2Image.getWidth() / 2 - 10 + this.modeOffsetX, this.screenHeight / 2 - this.bgSelect1Image.getHeight() / 2, this.bgSelect2Image.getWidth() / 2 - this.modeOffsetX, this.bgSelect1Image.getHeight());
         graphics.fillRect(this.screenWidth / 2 - 10, this.screenHeight / 2 + this.bgSelect1Image.getHeight() / 2 + 30 - this.duskTextImage.getHeight() / 2, this.bgSelect2Image.getWidth() / 2 - this.modeOffsetX, this.duskTextImage.getHeight());
         graphics.fillRect(this.screenWidth / 2 + this.bgSelect2Image.getWidth() / 2 - 10 + this.modeOffsetX, this.screenHeight / 2 + this.bgSelect1Image.getHeight() / 2 + 30 - this.duskTextImage.getHeight() / 2, this.bgSelect2Image.getWidth() / 2 - this.modeOffsetX, this.duskTextImage.getHeight());
        } else if (this.screenState == "levelload") {
         
      graphics.drawImage(this.menuImage, 0, 0, 20);
          
      // On the first levelload frame the game canvas and the four loaders each start on their own
      // thread.
      if (this.loadProgress == 0) {
         new Thread(this.midlet.gameCanvas).start();
         new Thread(this.midlet.firstLoader).start();
         new Thread(this.midlet.secondLoader).start();
         new Thread(this.midlet.thirdLoader).start();
         new Thread(this.midlet.fourthLoader).start();
         
        } else if (this.loadProgress >= 80 && ResourceLoader.imagesLoaded && this.midlet.firstLoader.loaded && this.midlet.secondLoader.loaded && this.midlet.thirdLoader.loaded && this.midlet.fourthLoader.loaded) {
              // Marks the game started, then starts the level, then marks it not ended, so the
              // main menu shows resume when it comes back.
              this.midlet.gameCanvas.gameStarted = 1;
           this.midlet.gameCanvas.startLevel();
           this.midlet.gameCanvas.gameEnded = 0;
           
              this.menuIndex = 0;              
              this.midlet.display.setCurrent(this.midlet.gameCanvas);
          }
      this.loadProgress += 5;
        
      if (this.loadProgress >= 80) {
        this.loadProgress = 80;
          }

      // 80 px bar: a dark green track with a bright green fill, 70 px below the screen centre.
      graphics.setColor(0, 66, 0);
      graphics.fillRect(this.screenWidth / 2 - 40, this.screenHeight / 2 + 70, 80, 3);
      graphics.setColor(104, 253, 0);
      graphics.fillRect(this.screenWidth / 2 - 40, this.screenHeight / 2 + 70, this.loadProgress, 3);
        } else if (this.screenState == "nullingimages") {
         
         // Frees one loaded image set per frame while showing the scrolling story. Only after all
         // are freed can key 5 move on to the game-mode screen.
         int index = 0;
         graphics.drawImage(this.menuImage, 0, 0, 20);
        // From 0 in steps of 5 the bar lands exactly on 80, after 16 frames.
        if (this.loadProgress >= 80) {
        this.loadProgress = 80;
          } else {
        this.loadProgress += 5;
          }

      graphics.setColor(0, 66, 0);
      graphics.fillRect(this.screenWidth / 2 - 40, this.screenHeight - 10, 80, 3);
      graphics.setColor(104, 253, 0);
      graphics.fillRect(this.screenWidth / 2 - 40, this.screenHeight - 10, this.loadProgress, 3);
        // Release one set of loaded images per frame before the story can be skipped.
        if (ResourceLoader.imagesLoaded) {
        this.midlet.gameCanvas.unloadImages();
        } else if (this.midlet.firstLoader.loaded) {
        this.midlet.firstLoader.unload();
        } else if (this.midlet.secondLoader.loaded) {
        this.midlet.secondLoader.unload();
        } else if (this.midlet.thirdLoader.loaded) {
        this.midlet.thirdLoader.unload();
        } else if (this.midlet.fourthLoader.loaded) {
        this.midlet.fourthLoader.unload();
        } else {
        // Reached only once every image set is freed. A pending key 5 and a full bar start the
        // slide, after which the game-mode screen begins with its shutters closed and opening.
        if (this.keyPressPending && this.loadProgress >= 80) {
        if (this.slideOffset >= this.screenWidth) {
               this.keyPressPending = false;
               this.slideOffset = 0;
               this.loadProgress = 0;
               this.menuIndex = 0;
               this.screenState = "gamemode";
               this.modeReady = false;
               this.scrollOffset = 0;
            } else {
                this.slideOffset += 15;
          }
          }

      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      graphics.setColor(0, 255, 0);
        // The prompt blinks off on every twentieth frame and appears only once the bar is full.
        if (loadProgress >= 80 && frameCounter % 20 != 0) {
          graphics.drawString("按5键继续", screenWidth / 2, screenHeight - 40, 17);
        }

        }

        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        graphics.setColor(0, 255, 0);

        // A story line is drawn only while its y lies in [75, 240), so lines scrolled above or
        // below that band are hidden.
        for(index = 0; index < storyLines.length; ++index) {
          if (75 + index * 20 + this.scrollOffset >= 75 && (75 + index * 20 + this.scrollOffset) < 240) {
                graphics.drawString(storyLines[index], this.screenWidth / 2, 75 + index * 20 + this.scrollOffset, 17);
          }
        }

        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Scrolling applies only when the text bottom, 75 + 20 * lines, passes screenHeight - 65.
        // With 13 lines on a 320 px screen, 335 exceeds 255, so scrolling down stops at offset
        // -80, 16 steps of 5.
        if (75 + this.storyLines.length * 20 > this.screenHeight - 75 + 10) {
        if (this.scrollOffset < 0 && this.frameCounter % 10 != 0) {
          graphics.drawImage(this.arrowUpImage, this.screenWidth / 2, 65, 17);
          }
      
        if (75 + this.storyLines.length * 20 + this.scrollOffset > this.screenHeight - 75 + 10 && this.frameCounter % 10 != 0) {
          graphics.drawImage(this.arrowDownImage, this.screenWidth / 2, this.screenHeight - 45, 33);
          }

      // Moves 5 px per frame while the key is held; up stops at 0 and down stops at the limit
      // above.
      if (this.scrollDirection == 1) {
        if (this.scrollOffset < 0) {
          this.scrollOffset += 5;
          }
        }
        else if (this.scrollDirection == 2) {
         if (75 + this.storyLines.length * 20 + this.scrollOffset > this.screenHeight - 75 + 10) {
         this.scrollOffset -= 5;
                }
          }
        }

        // Cursor crosshair at y 60, sliding right after key 5.
        graphics.setColor(255, 0, 0);
        graphics.drawLine(0, 60, this.screenWidth, 60);
        graphics.drawLine(20 + this.slideOffset, 0, 20 + this.slideOffset, this.screenHeight);
        graphics.drawArc(12 + this.slideOffset, 52, 16, 16, 0, 360);
      } else if (this.screenState == "gameover") {
          // Game-over score card: the music plays only when sound is on.
          try {
        if (this.midlet.gameCanvas.soundOn) {          
              this.player.start();
          }
               } catch (Exception e) {
                  System.out.println("Exception in Playing Intro Sound " + e);
               }
               // Counts frames shown on the score card until key 5 is accepted. Key 5 is ignored
               // until 20 frames have passed, so a key held down at the end of a game cannot skip it.
               if (!this.keyPressPending) {
                 this.gameOverFrames++;
               }
               graphics.drawImage(this.menuImage, 0, 0, 20);
               graphics.drawImage(this.scoreCardImage, this.screenWidth / 2, this.screenHeight / 2, 3);
            
               graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
               graphics.setColor(0, 255, 0);
               // score, kills, accuracy and bonus from the game canvas, right of centre at fixed
               // rows that line up with the score card image.
               graphics.drawString(this.midlet.gameCanvas.score+"", screenWidth / 2 + 55, 113, 17);
               graphics.drawString(this.midlet.gameCanvas.kills+"", screenWidth / 2 + 55, 133, 17);
               graphics.drawString(this.midlet.gameCanvas.accuracy+" %", screenWidth / 2 + 58, 157, 17);
               graphics.drawString(this.midlet.gameCanvas.bonus+"", screenWidth / 2 + 55, 183, 17); 
               graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
               graphics.setColor(255, 0, 0);
               graphics.drawLine(0, 60, this.screenWidth, 60);
               graphics.drawLine(20 + this.slideOffset, 0, 20 + this.slideOffset, this.screenHeight);
               graphics.drawArc(12 + this.slideOffset, 52, 16, 16, 0, 360);
             
               if (this.keyPressPending) {
                    if (this.slideOffset >= this.screenWidth) {
                         this.keyPressPending = false;
                         this.slideOffset = 0;

                         // After the slide the game canvas decides where to go next.
                         this.midlet.gameCanvas.leaveGameOver();
                    } else {
                         this.slideOffset += 15;
                    }
               }
             
      } else if (this.screenState.equals("游戏操作")) {
         int index = 0;
         graphics.drawImage(this.menuImage, 0, 0, 20);
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
         graphics.setColor(255, 255, 255);
         graphics.drawString("游戏操作", this.screenWidth / 2, 50, 17);
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
         graphics.setColor(0, 255, 0);

        for(index = 0; index < this.helpLines.length; ++index) {
        if (95 + index * 20 + this.scrollOffset >= 95 && (95 + index * 20 + this.scrollOffset) < 250) {
                graphics.drawString(this.helpLines[index], this.screenWidth / 2, 95 + index * 20 + this.scrollOffset, 17);
          }
        }

        graphics.setColor(255, 0, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString("返回", this.screenWidth - 20, this.screenHeight - 20, 40);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      if (95 + this.helpLines.length * 20 > this.screenHeight - 95 + 30) {
        if (this.scrollOffset < 0 && this.frameCounter % 8 != 0) {
          graphics.drawImage(this.arrowUpImage, this.screenWidth / 2, 85, 17);
        }

        if (95 + this.helpLines.length * 20 + this.scrollOffset > this.screenHeight - 95 + 30 && this.frameCounter % 8 != 0) {
          graphics.drawImage(this.arrowDownImage, this.screenWidth / 2, this.screenHeight - 40, 33);
          }

        if (this.scrollDirection == 1) {
          if (this.scrollOffset < 0) {
          this.scrollOffset += 5;
          }
        }
        else if (this.scrollDirection == 2) {
        if (95 + this.helpLines.length * 20 + this.scrollOffset > this.screenHeight - 95 + 30) {
        this.scrollOffset -= 5;
               }
            }
      }
        drawReturnCursor(graphics);
      } else if (this.screenState.equals("topscore")) {
      int index = 0;
      
      try {
        this.player.stop();
      } catch (Exception ex) {
        System.out.println("Exception in Playing Intro Sound " + ex);
         }

      graphics.drawImage(this.menuImage, 0, 0, 20);
      graphics.setColor(255, 255, 255);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      graphics.drawString("游戏高分", this.screenWidth / 2, 50, 17);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      ScoreTable.sort(ScoreTable.names, ScoreTable.scores);
      // Rows are drawn for every entry except the last, 25 px apart. The grid below draws one line
      // per entry from y 100, so each row sits between two lines.
      for(index = 0; index < ScoreTable.scores.length - 1; ++index) {
        // With highlighting on, the highlighted row is red and blinks off one frame in 10; the
        // other rows are green.
        if (this.scoreHighlightOn) {
        if (ScoreTable.highlightIndex == index && this.frameCounter % 10 != 0) {
        graphics.setColor(255, 0, 0);
        graphics.drawString(ScoreTable.names[index], 60, index * 25 + 105 - 2, 17);
        graphics.drawString("" + ScoreTable.scores[index], 180, index * 25 + 105 - 2, 17);
          }
            
          else if (ScoreTable.highlightIndex != index) {
            graphics.setColor(0, 255, 0);
            graphics.drawString(ScoreTable.names[index], 60, index * 25 + 105 - 2, 17);
            graphics.drawString("" + ScoreTable.scores[index], 180, index * 25 + 105 - 2, 17);
          }
        }
        else if (!this.scoreHighlightOn) {
           graphics.setColor(0, 255, 0);
           graphics.drawString(ScoreTable.names[index], 60, index * 25 + 105 - 2, 17);
           graphics.drawString("" + ScoreTable.scores[index], 180, index * 25 + 105 - 2, 17);
          }
      }

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      graphics.setColor(255, 255, 255);      

      for(index = 0; index < ScoreTable.scores.length; ++index) {    
        graphics.drawLine(15, 100 + index * 25, this.screenWidth - 15, 100 + index * 25);                  
      }

      // 5 + (screenWidth / 2 - 5) equals screenWidth / 2, so the divider splits the names from the
      // scores at the centre.
      graphics.drawLine(5 + (this.screenWidth / 2 - 5), 100, 5 + (this.screenWidth / 2 - 5), 100 + (ScoreTable.scores.length - 1) * 25);
      graphics.setColor(255, 0, 0);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      graphics.drawString("返回", this.screenWidth - 20, this.screenHeight - 20, 40);
      graphics.setColor(255, 0, 0);
      graphics.drawLine(0, 70, this.screenWidth, 70);
      graphics.drawLine(15 + this.slideOffset, 0, 15 + this.slideOffset, this.screenHeight);                                      
      graphics.drawArc(7 + this.slideOffset, 62, 16, 16, 0, 360);
      if (this.keyPressPending) {
      if (this.slideOffset >= this.screenWidth) {
           this.keyPressPending = false;
           this.slideOffset = 0;
          // After the slide, the page goes to wannacompete if a score submission is pending,
          // clearing that flag and the highlight; otherwise it returns to the menu.
          if (GameEngine.submitScorePending) {
           this.screenState = "wannacompete";
           GameEngine.submitScorePending = false;
           this.scoreHighlightOn = false;  
            } else {
          this.screenState = "菜单";
        }  
        } else {                          
               this.slideOffset += 15;
      }
        } 
      } else if (this.screenState.equals("HOF")) {
      int index = 0;
      graphics.drawImage(this.menuImage, 0, 0, 20);
      graphics.setColor(255, 255, 255);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      graphics.drawString("Global Scorecard", this.screenWidth / 2, 50, 17);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      graphics.setColor(0, 255, 0);

      for(index = 0; index < this.hallOfFameLines.length; ++index) {
      graphics.drawString(this.hallOfFameLines[index], this.screenWidth / 2, 95 + index * 20, 17);
       }

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      graphics.setColor(255, 0, 0);
      graphics.drawString("返回", this.screenWidth - 20, this.screenHeight - 20, 40);
      graphics.drawString("继续游戏", 20, this.screenHeight - 20, 36);
      graphics.setColor(255, 0, 0);
      graphics.drawLine(0, 70, this.screenWidth, 70);
      graphics.drawLine(10 + this.slideOffset, 0, 10 + this.slideOffset, this.screenHeight);                                                   
      graphics.drawArc(2 + this.slideOffset, 62, 16, 16, 0, 360);
      
          if (this.keyPressPending) {
                if (this.slideOffset >= this.screenWidth) {
               this.keyPressPending = false;
               this.slideOffset = 0;
             if (this.confirmPending) {
                this.confirmPending = false;                    
             this.midlet.hallOfFameCanvas = new HallOfFameCanvas(this.midlet);
                 this.midlet.display.setCurrent(this.midlet.hallOfFameCanvas);
            } else {                             
             this.screenState = "菜单";
            }
              } else {                          
               this.slideOffset += 15;
                }
        } 
      } else if (this.screenState.equals("about")) {
          int index = 0;
          
          graphics.drawImage(this.menuImage, 0, 0, 20);
          graphics.setColor(255, 255, 255);
          graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
          graphics.drawString("关于", this.screenWidth / 2, 50, 17);
          graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
          graphics.setColor(0, 255, 0);
        for(index = 0; index < this.aboutLines.length; ++index) {
      if (95 + index * 20 + this.scrollOffset >= 95 && (95 + index * 20 + this.scrollOffset) < 240) {
      graphics.drawString(this.aboutLines[index], this.screenWidth / 2, 95 + index * 20 + this.scrollOffset, 17);
         }
       }

         graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      if (95 + this.aboutLines.length * 20 > this.screenHeight - 95 + 30) {
         if (this.scrollOffset < 0 && this.frameCounter % 8 != 0) {
         graphics.drawImage(this.arrowUpImage, this.screenWidth / 2, 85, 17);
          }

      if (95 + this.aboutLines.length * 20 + this.scrollOffset > this.screenHeight - 95 + 30 && this.frameCounter % 8 != 0) {
          graphics.drawImage(this.arrowDownImage, this.screenWidth / 2, this.screenHeight - 40, 33);
           }

       if (this.scrollDirection == 1) {
       if (this.scrollOffset < 0) {
          this.scrollOffset += 5;
           }
        }
        else if (this.scrollDirection == 2) {
        if (95 + this.aboutLines.length * 20 + this.scrollOffset > this.screenHeight - 95 + 30) {
          this.scrollOffset -= 5;
                }
            }
       }

       graphics.setColor(255, 0, 0);
       graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
       graphics.drawString("返回", this.screenWidth - 20, this.screenHeight - 20, 40);
       drawReturnCursor(graphics);
    } else if (this.screenState.equals("wannacompete")) {
        int index = 0;
        try {
          this.player.stop();
         } catch (Exception ex) {
           System.out.println("Exception in Playing Intro Sound " + ex);
         }
            
        graphics.drawImage(this.menuImage, 0, 0, 20);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        graphics.setColor(0, 255, 0);

       for(index = 0; index < this.wannaCompeteLines.length; ++index) {  
         graphics.drawString(this.wannaCompeteLines[index], this.screenWidth / 2, 95 + index * 20, 17);

        }

        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(255, 0, 0);
        graphics.drawString("是", 40, this.screenHeight - 20, 40);
        graphics.drawString("否", this.screenWidth - 20, this.screenHeight - 20, 40);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(255, 0, 0);
        graphics.drawLine(0, 70, this.screenWidth, 70);
        graphics.drawLine(10 + this.slideOffset, 0, 10 + this.slideOffset, this.screenHeight);                                                
        graphics.drawArc(2 + this.slideOffset, 62, 16, 16, 0, 360);
        if (this.keyPressPending) {
         if (this.slideOffset >= this.screenWidth) {
           this.keyPressPending = false;
           this.slideOffset = 0;
         if (this.confirmPending) {
             this.confirmPending = false;
            this.midlet.competeCanvas = new WannaCompeteCanvas(this.midlet);
             this.midlet.display.setCurrent(this.midlet.competeCanvas);
          } else {
             this.screenState = "菜单";
        }
       } else {
         this.slideOffset += 15;
      }
     }
   } else if (this.screenState.equals("setcountry")) {
     graphics.setColor(231, 89, 0);
     graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
     TextRenderer.drawString(graphics, "选择你的国家", this.screenWidth / 2, 10, 20, 0, TextRenderer.normalFont);
     TextRenderer.drawString(graphics, "{", 10, 30, 20, 0, TextRenderer.normalFont);
     TextRenderer.drawString(graphics, "}", this.screenWidth - 9, 30, 20, 0, TextRenderer.normalFont);

    // At most 15 letters fit; past 'o' the strip scrolls so the selected letter stays last.
    for(int index = 0; index < 15; ++index) {
       if (this.letterIndex < 15) {
        if (index == this.letterIndex) {
          TextRenderer.drawString(graphics, this.alphabet[index], 18 + index * 10, 30, 20, 0, TextRenderer.selectedFont);
        } else {
        TextRenderer.drawString(graphics, this.alphabet[index], 18 + index * 10, 30, 20, 0, TextRenderer.normalFont);
         }
           } else if (index == 14) {
         // Past slot 14 the strip shows letters letterIndex - 14 to letterIndex. At letterIndex 20
         // the slots show 'g' to 'u', with 'u' selected in the last slot.
         TextRenderer.drawString(graphics, this.alphabet[index + (this.letterIndex - 14)], 18 + index * 10, 30, 20, 0, TextRenderer.selectedFont);
    } else {
       TextRenderer.drawString(graphics, this.alphabet[index + (this.letterIndex - 14)], 18 + index * 10, 30, 20, 0, TextRenderer.normalFont);
           }
        }

       // Each row of countryNames is one alphabet letter, and all 26 rows end in "other".
       // countryIndex must stay below the current row's length, which is why changing the letter
       // resets it.
       for(int index = 0; index < this.countryNames[this.letterIndex].length; ++index) {
        if (index == countryIndex) {
        // Countries are drawn 10 px apart from y 50, and the one at countryIndex uses the selected
        // font.
        TextRenderer.drawString(graphics, this.countryNames[this.letterIndex][index], this.screenWidth / 2, 50 + index * 10, 20, 0, TextRenderer.selectedFont);
        } else {
         TextRenderer.drawString(graphics, this.countryNames[this.letterIndex][index], this.screenWidth / 2, 50 + index * 10, 20, 0, TextRenderer.normalFont);
        }
       }
        }
      }
    }
  

  // The red cursor slides right after a confirm; once it leaves the screen the menu is shown again.
  public final void drawReturnCursor(Graphics graphics) {
          // Shared by the help and about pages: a crosshair centred on x 20 + slideOffset and y
          // 70, which moves right while a back is pending.
          graphics.setColor(255, 0, 0);
          graphics.drawLine(0, 70, this.screenWidth, 70);
          graphics.drawLine(20 + this.slideOffset, 0, 20 + this.slideOffset, this.screenHeight);
          graphics.drawArc(12 + this.slideOffset, 62, 16, 16, 0, 360);
    if (this.keyPressPending) {
              if (this.slideOffset >= this.screenWidth) {
                this.keyPressPending = false;
                this.slideOffset = 0;
                this.screenState = "菜单";
               } else {
                this.slideOffset += 15;
          }
        }
     }


  /**
   * Maps each key to flags and indices; paint carries out the actions. While paused, any key only
   * clears the pause, and its usual action is dropped.
   */
  public final void keyPressed(int keyCode) { 
    if (this.midlet.paused) {
        
      this.midlet.paused = false;        
    } else {
       switch(keyCode) {
       // -6 is FullCanvas's left soft key: it confirms on the HOF and wannacompete pages.
       case -6:
          if (this.screenState == "soundreq") {
             this.screenState = "intro";
             this.mainMenuItems[2] = "声音： 开";
           }

          // The !keyPressPending guard keeps a second press during the slide from changing which
          // action runs.
          if (this.screenState.equals("HOF")) {
          if (!this.keyPressPending) {
            this.keyPressPending = true;
                this.confirmPending = true;
              }
      } else if (this.screenState.equals("wannacompete")) {
           if (!this.keyPressPending) {
              this.keyPressPending = true;
                this.confirmPending = true;
              }
               } 
        break;
       // -7 is FullCanvas's right soft key, used as back. It is ignored in states not listed here,
       // such as the main menu and the game screens.
       case -7:
          if (this.screenState == "soundreq") {
             this.screenState = "intro";
             this.mainMenuItems[2] = "声音： 关";
          } else if (this.screenState == "topscore") {
             if (!this.keyPressPending) {
                this.keyPressPending = true;
             }
          } else if (this.screenState != "wannacompete" && this.screenState != "HOF") {
             // Clearing modeReady makes the shutters close; with backToMenuPending set, paint then
             // returns to the menu.
             if (this.screenState == "gamemode") {
                if (!this.keyPressPending) {
                   this.keyPressPending = true;
                   this.backToMenuPending = true;
                   this.modeReady = false;
                }
             } else if ((this.screenState == "游戏操作" || this.screenState == "about") && !this.keyPressPending) {
                this.keyPressPending = true;
             }
          } else if (!this.keyPressPending) {
             this.keyPressPending = true;
             this.confirmPending = false;
          }
        break;
        // Key 5 and -5 both confirm. The digit keys 2, 4, 6 and 8 are paired with up, left, right
        // and down.
        case -5:
        case KEY_NUM5:
            // Key 5 skips the intro to the main menu; in the menus it confirms the selected row.
            if (this.screenState.equals("intro")) {
            this.screenState = "菜单";
         } else {
          if (this.screenState.equals("菜单")) {
              this.keyPressPending = true;
          } else if (this.screenState.equals("submenu")) {
               this.keyPressPending = true;
           } else if (this.screenState == "nullingimages") {          
              // Accepted only after every image set has been freed, which matches the point where
              // paint shows the prompt.
              if (!ResourceLoader.imagesLoaded && !this.midlet.firstLoader.loaded && !this.midlet.secondLoader.loaded && !this.midlet.thirdLoader.loaded && !this.midlet.fourthLoader.loaded && !this.keyPressPending) {
              this.keyPressPending = true;
          } 
                } else if (this.screenState == "gamemode") {
                // Clearing modeReady closes the shutters; paint then records the mode and starts
                // levelload.
                this.keyPressPending = true;
                 this.modeReady = false;                 
          } else if (this.screenState == "gameover") { 
            if (!this.keyPressPending) {
                 // Presses before 20 score-card frames are dropped, and the counter restarts for
                 // the next game over.
                 if (this.gameOverFrames >= 20 ) {
                   this.keyPressPending = true;
                   this.gameOverFrames = 0;
              }
                  }
          } else if (this.screenState == "topscore") {
            if (!this.keyPressPending) {
                this.keyPressPending = true;
              }
                   
           } else if (this.screenState.equals("setcountry")) {
              // Stores the highlighted country name on the midlet, then builds, prepares and shows
              // the next canvas. The early return skips the break path.
              this.midlet.country = this.countryNames[this.letterIndex][countryIndex];
              this.midlet.countryCanvas = new CountrySelectCanvas(this.midlet);
              this.midlet.countryCanvas.prepare();
              this.midlet.display.setCurrent(this.midlet.countryCanvas);
              return;
          } else if (this.screenState == "游戏操作" || this.screenState == "topscore" || this.screenState == "about" || this.screenState == "gamemode") {
          if (!this.keyPressPending) {
               this.keyPressPending = true;
            }
           }

              }
	        
	        break;					
         case -4:
         case KEY_NUM6:
           // In setcountry this moves to the next letter and wraps from 'z' (25) back to 'a' (0).
           if (this.screenState.equals("setcountry")) {
           // letterIndex wraps over 0..25, one value per alphabet letter and countryNames row.
           this.letterIndex = this.letterIndex >= 25 ? 0 : this.letterIndex + 1;
         }

          // This runs in every state, not just setcountry. It keeps countryIndex valid for the newly
          // chosen row, since rows differ in length.
          this.countryIndex = 0;
          break;
         case -3:
         case KEY_NUM4:
           if (this.screenState.equals("setcountry")) {
          // Moves to the previous letter and wraps from 'a' (0) to 'z' (25).
          this.letterIndex = this.letterIndex <= 0 ? this.letterIndex + 25 : this.letterIndex - 1;
             }

          this.countryIndex = 0;
          break;
         case -2:
         case KEY_NUM8:
           // Down is ignored during a slide; otherwise it moves the menu selection and wraps from
           // the last row to 0.
           if (this.screenState.equals("菜单") && !this.keyPressPending) {
             ++this.menuIndex;
          if (this.menuIndex > this.mainMenuItems.length - 1) {
            this.menuIndex = 0;
           }
         } else if (this.screenState.equals("submenu") && !this.keyPressPending) {
           ++this.menuIndex;
          if (this.menuIndex > this.subMenuItems.length - 1) {
            this.menuIndex = 0;
            }
        } else if (this.screenState.equals("gamemode") && !this.keyPressPending) {
          // A toggle is accepted only while the shutters rest fully open; closing starts and the
          // swap happens when they are shut.
          if (this.modeReady) {
           this.modeReady = false;    
           this.modeToggleRequested = true;
            }
        } else if (!this.screenState.equals("游戏操作") && !this.screenState.equals("about") && this.screenState != "nullingimages") {
          if (this.screenState.equals("setcountry")) {
          this.countryIndex = this.countryIndex >= this.countryNames[this.letterIndex].length - 1 ? 0 : this.countryIndex + 1;
        }
       } else {
        this.scrollDirection = 2;
       }
          break;
         case -1:
         case KEY_NUM2:
           if (this.screenState.equals("菜单") && !this.keyPressPending) {
             --this.menuIndex;
           if (this.menuIndex < 0) {
             this.menuIndex = this.mainMenuItems.length - 1;
               }
         } else if (this.screenState.equals("submenu") && !this.keyPressPending) {
            --this.menuIndex;
            if (this.menuIndex < 0) {
              this.menuIndex = this.subMenuItems.length - 1;
              }
          } else if (this.screenState.equals("gamemode") && !this.keyPressPending) {
          if (this.modeReady) {
            this.modeReady = false;                    
           this.modeToggleRequested = true;                  
            }
        } else if (!this.screenState.equals("游戏操作") && !this.screenState.equals("about") && this.screenState != "nullingimages") {
          if (this.screenState.equals("setcountry")) {
            this.countryIndex = this.countryIndex <= 0 ? this.countryNames[this.letterIndex].length - 1 : this.countryIndex - 1;
             }
         } else {
           // Starts scrolling up on the help, about and nullingimages pages until the key is
           // released.
           this.scrollDirection = 1;
          }

          break;
        
       }
      }	 
  }	 
    
    /**
     * Stops scrolling when a direction key is released, so text moves only while the key is held.
     */
    public final void keyReleased(int keyCode)
		 {
		  switch(keyCode)
		    {
		    case -4:
		    case KEY_NUM6: if(this.screenState.equals("setcountry") )
		    {
		     this.scrollDirection = 0;
		    }
		    break;
		    case -3:
		    case KEY_NUM4:
		    if( this.screenState.equals("setcountry") )
		    {
               this.scrollDirection = 0;
		    }
		    break;
		    case -2:
		    // Only these three pages scroll, so only they clear the direction on release of down
		    // or up.
		    case KEY_NUM8: if(screenState.equals("游戏操作") || this.screenState.equals("about") ||this.screenState =="nullingimages")
              {
		              this.scrollDirection =0;
		    }   
		    break;
		    case -1:
		    case KEY_NUM2:if(screenState.equals("游戏操作") || this.screenState.equals("about") ||this.screenState =="nullingimages")
		    {
		       this.scrollDirection =0;
		    }
		    break;
		    default:break;
		      }
		     }
  /**
   * Ends the MIDlet by calling notifyDestroyed directly.
   */
  final void exitGame() {
      this.midlet.notifyDestroyed();
}
}
