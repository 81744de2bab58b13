package com.cc.kg.b;

import com.cc.kg.pai.PuKe;
import com.cc.kg.pai.PuKes;

import java.util.Vector;

/**
 * Picks which cards to play from hand against lastPlay under the given mode; the result is a comma
 * list of PuKe ids or "n".
 */
public final class PlayChooser {
	//define variables
	String trump = "";
	Vector hand = null;
	Vector lastPlay = null;
	int mode = -1;
	public PlayChooser(String trump,Vector hand,Vector lastPlay,int mode) {
		this.trump = trump;
		this.hand = hand;
		this.lastPlay = lastPlay;
		this.mode = mode;
	}	
	
	//an utility function to group a vector of PuKe objects
	//into a vector of vectors; neighbouring cards of equal value
	//(or values 20 apart) share a group
	private static Vector groupRuns(Vector hand) {
		Vector allRuns = new Vector();
		Vector currStreak = new Vector();
		PuKe last = null;
		int i=0;
		for(;i<hand.size();i++) {
			PuKe curr = (PuKe)hand.get(i);
			if(last == null) {
				currStreak.add(curr);
			} else {
				// Cards join the current group while each equals the previous card's value or
				// differs from it by exactly 20, so grouping depends on hand already being
				// ordered.
				if(curr.value == last.value ||
				   Math.abs(curr.value-last.value) == 20) {	
					currStreak.add(curr);
				} else {
					allRuns.add(currStreak);
					currStreak = new Vector();
					currStreak.add(curr);				
				}
			}
			// The last group is added here because the loop has no step after it; an empty hand
			// gives an empty result.
			if(i==hand.size()-1) {
				allRuns.add(currStreak);
			}			
			last = curr;
		}
		return allRuns;
	}	
	//choose the cards to play; returns their ids separated
	//by commas, or "n" when nothing is played
	public final  String chooseCardIds(){
		Vector allRuns = groupRuns(hand);
		
		//sort allRuns
		//sort so we can find lowest card
		
		for(int i=1;i<allRuns.size();i++) {
			//insertion sort by type, count, then high card
			Vector curr = (Vector)allRuns.get(i);
			// Moving groups up overwrites slot j, and curr is written back once the loop stops, so
			// curr must be read before the shifting starts.
			int j=i;
			for(;j>0;j--) {
				// Order is ascending by type, then size, then the value of the first card, so the
				// first match found in later scans is the lowest candidate.
				if(PuKes.getType((Vector)allRuns.get(j-1)) >
				   PuKes.getType(curr)) {
					allRuns.set(j,allRuns.get(j-1));
				}else if(PuKes.getType((Vector)allRuns.get(j-1)) ==
						PuKes.getType(curr)) {
					//same type
					if(((Vector)allRuns.get(j-1)).size() >
					   curr.size()) {
						allRuns.set(j,allRuns.get(j-1));
					}else if(((Vector)allRuns.get(j-1)).size() ==
							   curr.size()) {
						//same size too
						//compare highest card
						if(((PuKe)((Vector)allRuns.get(j-1)).get(0)).value >
						   ((PuKe)curr.get(0)).value) {
							allRuns.set(j,allRuns.get(j-1));
						} else {
							// Equal first values stop the shift, which keeps the sort stable for
							// ties.
							break;
						}
					}else {
						break;
					}
				} else {
					break;
				}
				
			}			
			allRuns.set(j,curr);		
		}		
				
		Vector theChoosenRun = null;
		
		//first
		if(mode == -1) {
			
			//the lowest run, skipping runs of 4 with a type above 1
			for(int i=0;i<allRuns.size();i++) {
				// A type above 1 led by a 4 is only a fallback; because the loop keeps going, the
				// last such group is kept if every group is of this kind.
				if((PuKes.getType((Vector)allRuns.get(i))> 1 && 
					((PuKe)((Vector)allRuns.get(i)).get(0)).
					value == 4)
					) {
					theChoosenRun = (Vector)allRuns.get(i);
					//kept only if nothing else is found
				} else {
					theChoosenRun = (Vector)allRuns.get(i);
					break;
				}
			}
			
		//follow a single card
		} else if(mode == 1) {
			

			//follow the single (if we have greater one)
			if(!((PuKe)lastPlay.get(0)).
					shupai.getName().equals("A") ||
					!((PuKe)lastPlay.get(0)).
					p_type.equals(trump)) {
				
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i)) ==
					   1) {
						if(((PuKe)((Vector)allRuns.get(i)).
								 get(0)).value >
						   ((PuKe)lastPlay.get(0)).value) {
							theChoosenRun = (Vector)allRuns.get(i);
							break;
						}
					}				
				}	
			}
			
			//then we choose a type 5 run
			if(theChoosenRun == null) {
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i))==5) {
						//against the trump 14
						if(((PuKe)lastPlay.get(0)).value == 14
						   && ((PuKe)lastPlay.get(0)).p_type.equals(trump)) {
							//use a run longer than 4
							if(((Vector)allRuns.get(i)).
									size() > 4) {
								theChoosenRun = 
									(Vector)allRuns.get(i);
								break;
							}
						} else {
							//against a card below 20 the lowest run
							if(((PuKe)lastPlay.get(0)).value < 20) {
								theChoosenRun = 
									(Vector)allRuns.get(i);
								break;
							}
							
							//else a run longer than 3,
							//preferring one not of 4
							if(((Vector)allRuns.get(i)).
									size() > 3) {
								if(((PuKe)((Vector)allRuns.get(i)).
										get(0)).value ==4 ) {
									theChoosenRun = 
										(Vector)allRuns.get(i);	
								}else {
									theChoosenRun = 
										(Vector)allRuns.get(i);
									break;
								}								
							}		
						}						
					}
				}
				
			}
			
			//then one card of a greater pair
			if(theChoosenRun == null) {
				for(int i=0;i<allRuns.size();i++) {
					// Against a trump 14 no pair is split, so this step yields nothing.
					if(!(((PuKe)lastPlay.get(0)).value
							== 14 && ((PuKe)lastPlay.get(0)).p_type.equals(trump))) {
						if(PuKes.getType((Vector)allRuns.get(i))==2) {
							if(((PuKe)((Vector)allRuns.get(i)).get(0)).
									value > ((PuKe)lastPlay.get(0)).value) {
								// Only the first card of the pair is played, in a new Vector, so
								// the grouped run stays whole.
								theChoosenRun =new Vector();
								theChoosenRun.add(
										((Vector)allRuns.get(i)).get(0));
								break;
							}
						}
					}
				}
				
			}
			
			//then a type 8 run or the trump pair of 14
			if(theChoosenRun == null) {
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i))==8) {
						theChoosenRun = 
							(Vector)allRuns.get(i);
						break;
					} else if( PuKes.getType((Vector)allRuns.get(i))==2 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								value==14 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								p_type.equals(trump) &&
							((PuKe)((Vector)allRuns.get(i)).get(1)).
								p_type.equals(trump)) {
							theChoosenRun = 
								(Vector)allRuns.get(i);
							break;
					}						
				}	
			}					
			
		//follow a pair
		} else if(mode == 2) {
			
			//nothing beats the trump pair of 14
			if(((PuKe)lastPlay.get(0)).value != 14 ||
					!((PuKe)lastPlay.get(0)).p_type.equals(trump) ||
					!((PuKe)lastPlay.get(1)).p_type.equals(trump)) {
				
				//a greater pair
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i))==2 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								value > ((PuKe)lastPlay.get(0)).value) {
						theChoosenRun = 
							(Vector)allRuns.get(i);
						break;
					}
				}
				
				//then a type 5 run, preferring one not of 4
				if(theChoosenRun == null) {
					for(int i=0;i<allRuns.size();i++) {
						if(PuKes.getType((Vector)allRuns.get(i))==5) {
							if(((PuKe)((Vector)allRuns.get(i)).
									get(0)).value !=4 ) {
								theChoosenRun = 
									(Vector)allRuns.get(i);
								break;
							}else {
								theChoosenRun = 
									(Vector)allRuns.get(i);
							}
						}
					}
				}
				
				//then a type 8 run or the trump pair of 14
				if(theChoosenRun == null) {
					for(int i=0;i<allRuns.size();i++) {
						if(PuKes.getType((Vector)allRuns.get(i))==8) {
							theChoosenRun = 
								(Vector)allRuns.get(i);
							break;
						} else if( PuKes.getType((Vector)allRuns.get(i))==2 &&
								((PuKe)((Vector)allRuns.get(i)).get(0)).
									value==14 &&
								((PuKe)((Vector)allRuns.get(i)).get(0)).
									p_type.equals(trump) &&
								((PuKe)((Vector)allRuns.get(i)).get(1)).
									p_type.equals(trump)) {
								theChoosenRun = 
									(Vector)allRuns.get(i);
								break;
						}
					}
				}
			}
			
		//follow a sequence
		} else if(mode == 3) {
			// The search runs only on the raw hand, so hand must be ordered for the consecutive
			// value scan to find sequences.
			theChoosenRun = null;
			//find the lowest high card
			int lowlarge = 0;
			for(int  j=0;j<hand.size();j++) {
				if(((PuKe)hand.get(j)).value > ((PuKe)lastPlay.get(0)).value) {
					// lowlarge only grows, so each later start must have a higher value than the
					// one tried before.
					if(((PuKe)hand.get(j)).value > lowlarge) {
						lowlarge = ((PuKe)hand.get(j)).value;
						Vector newChoosen = new Vector();
						newChoosen.add(Integer.valueOf(j));
						//keep going to add as long as some one higher in  the hand
						//are bigger by one
						int nextExpected = ((PuKe)hand.get(j)).value;
						int findr = j;
						for(;findr<hand.size();findr++) {	
							// The scan starts at j itself and needs each next card to be exactly
							// one higher, so duplicate values are skipped rather than ending the
							// sequence.
							if(((PuKe)hand.get(findr)).value == (nextExpected+1)) {
								//found
								nextExpected = ((PuKe)hand.get(findr)).value;
								newChoosen.add(Integer.valueOf(findr));
								//long enough, and not too big
								if(nextExpected < 15 && 
								   (nextExpected - ((PuKe)hand.get(j)).value) ==
								   ((PuKe)lastPlay.get(lastPlay.size()-1)).value -
								   ((PuKe)lastPlay.get(0)).value) {
									//take a peek at how the rest of the hand
									//groups without the chosen cards
									Vector testrun = new Vector();
									for(int k=0;k<hand.size();k++) {
										testrun.add(hand.get(k));
									}
									Vector choose = new Vector();
									for(int k=0;k<newChoosen.size();k++) {
										choose.add(testrun.get((
												(Integer)newChoosen.get(k)).intValue()
												));
									}
									for(int k=0;k<choose.size();k++) {
										// Removal is by card object, so only the chosen cards
										// leave the copy; hand itself is not changed.
										testrun.remove(choose.get(k));
									}
									Vector testRuns =groupRuns(testrun);
									// If taking the sequence still leaves nearly as many groups,
									// the search goes on for a longer match rather than breaking
									// up groups for nothing.
									if(testRuns.size()>=allRuns.size()-1) {
										// This continue moves on to the next findr and keeps
										// growing the same sequence.
										continue;
									}
									theChoosenRun = choose;
									break;
								}
							}
						}							
						// The first start that passes the check wins.
						if(theChoosenRun != null) {
							break;
						}							
					}
				} 					
			}
			
			//then a type 5 run, preferring one not of 4
			if(theChoosenRun == null) {
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i))==5) {
						if(((PuKe)((Vector)allRuns.get(i)).
								get(0)).value !=4 ) {
							theChoosenRun = 
								(Vector)allRuns.get(i);
							break;
						}else {
							theChoosenRun = 
								(Vector)allRuns.get(i);
						}
					}
				}
			}
			
			//then a type 8 run or the trump pair of 14
			if(theChoosenRun == null) {
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i))==8) {
						theChoosenRun = 
							(Vector)allRuns.get(i);
						break;
					} else if( PuKes.getType((Vector)allRuns.get(i))==2 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								value==14 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								p_type.equals(trump) &&
							((PuKe)((Vector)allRuns.get(i)).get(1)).
								p_type.equals(trump)) {
							theChoosenRun = 
								(Vector)allRuns.get(i);
							break;
					}
				}
			}
				
	//fourth
	} else if(mode == 4) {
				//follow with a type 5 run of at least 4 cards,
				//preferring one not of 4
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i))==5 ) {						
						// Groups shorter than 4 are never used to follow here.
						if(((Vector)allRuns.get(i)).size() >= 4) {
							if(((PuKe)((Vector)allRuns.get(i)).
									get(0)).value !=4 ) {
								theChoosenRun = 
									(Vector)allRuns.get(i);
								break;		
							}else	{
								theChoosenRun = 
									(Vector)allRuns.get(i);								
							}
						}
					} 					
				}	
			
			//then a type 8 run or the trump pair of 14
			if(theChoosenRun == null) {
				for(int i=0;i<allRuns.size();i++) {
					if(PuKes.getType((Vector)allRuns.get(i))==8) {
						theChoosenRun = 
							(Vector)allRuns.get(i);
						break;
					}else if(PuKes.getType((Vector)allRuns.get(i))==2 && 	((PuKe)((Vector)allRuns.get(i)).get(0)).
								value==14 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								p_type.equals(trump) &&
							((PuKe)((Vector)allRuns.get(i)).get(1)).
								p_type.equals(trump)) {
							theChoosenRun = 
								(Vector)allRuns.get(i);
							break;
					}						
				}	
			}						

					
	}else if(mode == 5) {
		for(int i=0;i<allRuns.size();i++) {
			// The first choice is an isL4 group with exactly one card fewer than lastPlay.
			if(PuKes.isL4((Vector)allRuns.get(i)) &&
					((Vector)allRuns.get(i)).size()+1 == lastPlay.size()) {	
			
				theChoosenRun =(Vector)allRuns.get(i);
				break;				
			} 
		}				
	
	// This check covers only the loop below; the type 8 step after it runs with its own null
	// check.
	if(theChoosenRun == null)
	for(int i=0;i<allRuns.size();i++) {
		//a greater type 5 run of the same size, or a longer one
		if(PuKes.getType((Vector)allRuns.get(i))==5) {
			// A group of the same size wins outright if its first card is higher. A longer group
			// is a fallback: the first not led by 4, else the first led by 4.
			if(((Vector)allRuns.get(i)).size() == lastPlay.size() &&
			  ((PuKe)((Vector)allRuns.get(i)).
					get(0)).value > ((PuKe)lastPlay.get(0)).value	) {	
					theChoosenRun =(Vector)allRuns.get(i);
					break;	
			} else if((theChoosenRun == null || ((PuKe)((Vector)allRuns.get(i)).
					get(0)).value != 4) &&
					((Vector)allRuns.get(i)).size() > lastPlay.size()) {
					if(((PuKe)((Vector)allRuns.get(i)).
							get(0)).value !=4 ) {	
							theChoosenRun = 
								(Vector)allRuns.get(i);
							break;
					} else {
				theChoosenRun = 
					(Vector)allRuns.get(i);	
					}
			}					
		}					
	}		
	
	if(theChoosenRun == null) {
		for(int i=0;i<allRuns.size();i++) {
			if(PuKes.getType((Vector)allRuns.get(i))==8) {
					theChoosenRun = 
						(Vector)allRuns.get(i);
					break;
			}else if(PuKes.getType((Vector)allRuns.get(i))==2 && 	((PuKe)((Vector)allRuns.get(i)).get(0)).
						value==14 &&
					((PuKe)((Vector)allRuns.get(i)).get(0)).
						p_type.equals(trump) &&
					((PuKe)((Vector)allRuns.get(i)).get(1)).
						p_type.equals(trump)) {
					theChoosenRun = 
						(Vector)allRuns.get(i);
					break;
			}						
		}	
	}		
			
	} else if(mode == 8) {
			for(int i=0;i<allRuns.size();i++) {
				//a type 8 run with a greater sum of values
						if(PuKes.getType((Vector)allRuns.get(i))==8) {
							// Type 8 groups are compared by the sum of card values. For example,
							// values 6,6,6,6 sum to 24 and beat a lead summing to 20.
							int lt = 0;
							int rt= 0;
							for(int ig=0;ig<((Vector)allRuns.get(i)).size();
									ig++) {
								rt += ((PuKe)((Vector)allRuns.get(i)).
										get(ig)).value;
							}							
							for(int ig=0;ig<lastPlay.size();
									ig++) {
								lt += ((PuKe)lastPlay.get(ig)).value;
							}
							// A tie does not beat the lead.
							if(lt < rt) {
								theChoosenRun =  (Vector)allRuns.get(i);
								break;
							}
					} else if( PuKes.getType((Vector)allRuns.get(i))==2 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								value==14 &&
							((PuKe)((Vector)allRuns.get(i)).get(0)).
								p_type.equals(trump) &&
							((PuKe)((Vector)allRuns.get(i)).get(1)).
								p_type.equals(trump)) {
						theChoosenRun = 
							(Vector)allRuns.get(i);
						break;
					}						
				}	
	}
		
		if(theChoosenRun != null) {
			// "n" doubles as the empty marker, so the first id starts the list and each later id
			// is added after a comma, for example "12,13".
			String nextActId = "n";
			for(int i=0;i<theChoosenRun.size();i++) {
				if(nextActId.equals("n")) {
					nextActId = ((PuKe)theChoosenRun.get(i)).
					getId()+"";
				} else {
					nextActId += ","+((PuKe)theChoosenRun.get(i)).
							getId();					
				}
				
			}
			return nextActId;		   	
		}		
		
	return "n";
		
	}
}
