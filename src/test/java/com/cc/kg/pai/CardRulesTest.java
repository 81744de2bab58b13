package com.cc.kg.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cc.card.manage.LoginManager;
import com.cc.kg.b.PlayChooser;
import com.cc.kg.saxp.PaiSaxReader;

import org.junit.Before;
import org.junit.Test;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Rules and hints for the "hong" play type, run against the full deck read from pai.xml.
 */
public class CardRulesTest {
	PuKes deck;
	LoginManager lm = new LoginManager();
	/**
	 * Cards already handed out by c(). JUnit builds a new instance for each test, so each test
	 * starts with none taken.
	 */
	Set<PuKe> taken = new HashSet<PuKe>();

	@Before
	public void loadDeck() throws Exception {
		// The deck is reloaded before every test. It is also given to the LoginManager, which
		// resolves the card ids that play() sends.
		deck = new PuKes(new PaiSaxReader().parse(new FileInputStream("src/main/assets/pai.xml")));
		lm.deck = deck;
		lm.playType = "hong";
	}

	// an unused card of this face (and suit, unless null)
	PuKe c(String face, String suit) {
		// Ids start at 1 and the loop has no bound. Asking for more cards of a face than the deck
		// holds runs past the last id.
		for (int id = 1;; id++) {
			PuKe p = deck.pukemapint.get(id);
			// taken.add comes last, so only a card that matches is marked as used.
			if (p.shupai.getName().equals(face) && (suit == null || p.p_type.equals(suit)) && taken.add(p))
				return p;
		}
	}

	PuKe c(String face) {
		return c(face, null);
	}

	Vector<PuKe> v(PuKe... cards) {
		Vector<PuKe> v = new Vector<PuKe>(Arrays.asList(cards));
		// Only v() sorts. n() and join() keep the order the cards were added in.
		Collections.sort(v);
		return v;
	}

	Vector<PuKe> n(int count, String face) {
		Vector<PuKe> v = new Vector<PuKe>();
		while (v.size() < count)
			v.add(c(face));
		return v;
	}

	Vector<PuKe> join(Vector<PuKe> a, Vector<PuKe> b) {
		Vector<PuKe> v = new Vector<PuKe>(a);
		v.addAll(b);
		return v;
	}

	/**
	 * The comma-joined ids of the cards, for example ids 3 and 17 give "3,17". No cards give "".
	 */
	String ids(Vector<PuKe> cards) {
		String s = "";
		for (PuKe p : cards)
			s += (s.equals("") ? "" : ",") + p.getId();
		return s;
	}

	/**
	 * nowType is the type of the play to beat, and -1 with no last cards is a free lead.
	 */
	boolean play(int nowType, Vector<PuKe> last, Vector<PuKe> cards) {
		lm.nowType = nowType;
		lm.lastPlayedCards = last;
		return lm.isValidPlay(ids(cards));
	}

	String hint(int mode, Vector<PuKe> hand, Vector<PuKe> last) {
		// The result is the chosen ids in the same form as ids(), or "n" when nothing in the hand
		// qualifies.
		return new PlayChooser("hong", hand, last, mode).chooseCardIds();
	}

	void legal(int type, Vector<PuKe> cards) {
		assertEquals(type, PuKes.getType(cards));
		assertTrue(play(-1, v(), cards));
	}

	@Test
	public void playCheckTakesPairFromDeck() {
		assertTrue(play(-1, v(), v(c("7"), c("7"))));
	}

	@Test
	public void hintLeadsLowestRunNotOfFours() {
		Vector<PuKe> sevens = n(2, "7");
		// The hand is 4,4,7,7,J,J,J. The lead picks the sevens even though the pair of fours is
		// lower.
		assertEquals(ids(sevens), hint(-1, join(join(n(2, "4"), sevens), n(3, "J")), v()));
	}

	@Test
	public void deckHoldsEveryIdOnce() throws Exception {
		ArrayList<PuKe.ShuPai> pais = new PaiSaxReader().parse(new FileInputStream("src/main/assets/pai.xml"));
		Set<Integer> ids = new HashSet<Integer>();
		HashMap<Integer, Integer> perValue = new HashMap<Integer, Integer>();
		for (PuKe.ShuPai pai : pais) {
			assertTrue(ids.add(pai.id));
			assertEquals(pai.id, deck.pukemapint.get(pai.id).getId());
			perValue.put(pai.value, perValue.containsKey(pai.value) ? perValue.get(pai.value) + 1 : 1);
		}
		// 13 values from 4 to 16 with 8 cards each make 104, plus two cards of value 20 and two of
		// value 40, for 108.
		assertEquals(108, deck.pukemapint.size());
		for (int value = 4; value <= 16; value++)
			assertEquals(8, (int) perValue.get(value));
		assertEquals(2, (int) perValue.get(20));
		assertEquals(2, (int) perValue.get(40));
	}

	@Test
	public void freeLeadTakesAnyLegalPlayOnly() {
		legal(1, v(c("9")));
		legal(2, v(c("7"), c("7")));
		legal(3, v(c("4"), c("5"), c("6")));
		legal(4, v(c("8"), c("8"), c("9"), c("9")));
		legal(5, n(3, "10"));
		legal(6, join(n(3, "J"), n(3, "Q")));
		legal(7, join(n(4, "5"), n(4, "6")));
		legal(8, v(c("wang", "xiao"), c("wang", "da")));
		// An empty id string is never a legal play.
		assertFalse(lm.isValidPlay(""));
		assertFalse(play(-1, v(), v(c("4"), c("7"))));
		assertFalse(play(-1, v(), v(c("Q"), c("K"), c("A"), c("2"))));
		assertFalse(play(-1, v(), v(c("3"), c("wang", "xiao"))));
	}

	@Test
	public void singleBeatsLowerSingleAndTrumpABeatsAny() {
		assertTrue(play(1, v(c("9")), v(c("J"))));
		assertFalse(play(1, v(c("J")), v(c("9"))));
		assertFalse(play(1, v(c("2")), v(c("A"))));
		// The trump A beats the big joker as a single, but the big joker does not beat it.
		assertTrue(play(1, v(c("wang", "da")), v(c("A", "hong"))));
		assertFalse(play(1, v(c("A", "hong")), v(c("wang", "da"))));
	}

	@Test
	public void bombsBeatSinglesBelowTwentyAndFoursOneShorterBeatABomb() {
		Vector<PuKe> bomb = n(3, "5");
		// Three of a kind beats a lower single but not a small joker.
		assertTrue(play(1, v(c("3")), bomb));
		assertFalse(play(1, v(c("wang", "xiao")), bomb));
		Vector<PuKe> fours = n(4, "4"), sevens = n(5, "7");
		// Four 4s beat five 7s, while three 4s and four 8s do not.
		assertTrue(play(5, sevens, fours));
		assertFalse(play(5, sevens, new Vector<PuKe>(fours.subList(0, 3))));
		assertFalse(play(5, sevens, n(4, "8")));
	}

	@Test
	public void jokersAgainstJokersBySum() {
		PuKe x1 = c("wang", "xiao"), x2 = c("wang", "xiao"), d1 = c("wang", "da"), d2 = c("wang", "da");
		// Jokers compare by sum, so a small and a big joker against the same pair is a tie and
		// does not beat it.
		assertFalse(play(8, v(x1, d1), v(x2, d2)));
		assertTrue(play(8, v(x1, x2), v(d1, d2)));
		assertFalse(play(8, v(d1, d2), v(x1, x2)));
	}

	@Test
	public void sequenceCheckRanksAceTwoThreeLowAndRestoresValues() {
		Vector<PuKe> aces = join(n(2, "A"), n(2, "2"));
		Vector<PuKe> low = v(c("4"), c("4"), c("5"), c("5"));
		Vector<PuKe> high = join(n(2, "2"), n(2, "3"));
		// A,A,2,2 ranks low, so 4,4,5,5 beats it and 2,2,3,3 does not beat 4,4,5,5.
		assertTrue(play(4, aces, low));
		assertFalse(play(4, low, high));
		// Every card's value must match its face value again after the checks.
		for (PuKe p : join(join(aces, low), high))
			assertEquals(p.shupai.value, p.value);
	}

	@Test
	public void hintFollowsSinglesAndLeadsFoursLast() {
		PuKe five = c("5"), nine = c("9"), q1 = c("Q"), q2 = c("Q");
		Vector<PuKe> eights = n(3, "8");
		Vector<PuKe> hand = join(v(five, nine, q1, q2), eights);
		Collections.sort(hand);
		assertEquals("" + nine.getId(), hint(1, hand, v(c("7"))));
		// A single 10 is beaten only by the three 8s, since the 5 and 9 are lower.
		assertEquals(ids(eights), hint(1, hand, v(c("10"))));
		// The lone Q is taken from the pair of queens.
		assertEquals("" + q1.getId(), hint(1, v(five, q1, q2), v(c("10"))));
		assertEquals("n", hint(1, hand, v(c("wang", "da"))));
		Vector<PuKe> fours = n(2, "4");
		assertEquals(ids(fours), hint(-1, fours, v()));
	}

	@Test
	public void hintFollowsPairsAndSequences() {
		Vector<PuKe> nines = n(2, "9"), kings = n(3, "K");
		Vector<PuKe> hand = join(join(n(2, "5"), nines), kings);
		assertEquals(ids(nines), hint(2, hand, n(2, "7")));
		assertEquals(ids(kings), hint(2, hand, n(2, "10")));
		assertEquals("n", hint(2, hand, v(c("A", "hong"), c("A", "hong"))));
		Vector<PuKe> straight = v(c("8"), c("9"), c("10")), last = v(c("5"), c("6"), c("7"));
		assertEquals(ids(straight), hint(3, join(straight, kings), last));
		Vector<PuKe> gap = v(straight.get(0), straight.get(1));
		// 8,9 can't make a three-card run, so the three kings are offered instead.
		assertEquals(ids(kings), hint(3, join(gap, kings), last));
		assertEquals("n", hint(3, gap, last));
	}

	@Test
	public void hintFollowsBombsAndJokers() {
		Vector<PuKe> fours = n(4, "4"), nines = n(3, "9"), jacks = n(4, "J");
		assertEquals(ids(jacks), hint(4, join(join(fours, nines), jacks), v()));
		assertEquals(ids(fours), hint(4, join(fours, nines), v()));
		assertEquals("n", hint(4, nines, v()));
		Vector<PuKe> sevens = n(5, "7"), sixes = n(5, "6"), eights = n(5, "8");
		assertTrue(PuKes.isL4(fours));
		assertEquals(ids(fours), hint(5, join(fours, eights), sevens));
		assertEquals(ids(eights), hint(5, join(sixes, eights), sevens));
		assertEquals("n", hint(5, sixes, sevens));
		Vector<PuKe> tens = n(4, "10");
		// Four 10s are chosen over four 4s to beat three 7s.
		assertEquals(ids(tens), hint(5, join(fours, tens), n(3, "7")));
		PuKe x1 = c("wang", "xiao"), x2 = c("wang", "xiao"), d1 = c("wang", "da"), d2 = c("wang", "da");
		Vector<PuKe> trumpAces = v(c("A", "hong"), c("A", "hong"));
		assertEquals(ids(v(d1, d2)), hint(8, v(c("9"), d1, d2), v(x1, x2)));
		assertEquals("n", hint(8, v(c("9"), x1, x2), v(d1, d2)));
		// A pair of trump aces beats two big jokers.
		assertEquals(ids(trumpAces), hint(8, join(trumpAces, v(x1, x2)), v(d1, d2)));
	}
}
