package app.ui.symbolsearch;

import app.format.ItemFilter;
import app.model2.Instrument;
import app.model2.Match;
import app.common.language.Language;
import app.compat.StringUtils;

import java.util.Iterator;

/**
 * Decides which instruments appear in the search result for one keyword.
 */
public class SymbolFilter
	implements ItemFilter
{

	/** The owning fragment. */
	public final SymbolSearchFragment owner;
	/** The search keyword. */
	public final String keyword;

	/**
	 * @param owner The owning fragment.
	 * @param keyword The search keyword.
	 */
	public SymbolFilter(SymbolSearchFragment owner, String keyword)
	{
		super();
		this.owner = owner;
		this.keyword = keyword;
	}

	/**
	 * Returns if the entity should be included in the search result.
	 * 
	 * @param obj The entity.
	 * @return <code>true</code> if the entity is valid, <code>false</code> otherwise.
	 * @see ItemFilter#accept(Object)
	 */
	@Override
	public boolean accept(Object obj)
	{
		if (obj == null || !(obj instanceof Instrument)) {
			return false;
		}

		final Instrument item = (Instrument)obj;
		// In derivatives mode only instruments with rank 8 are kept, even when the keyword is
		// empty.
		if (owner.isDerivatives() && (item.rank != 8)) {
			return false;
		}

		// Accept every entity when the keyword is empty.
		if (StringUtils.isEmpty(keyword)) {
			return true;
		}

		// Match the symbol and the names in each language.
		Boolean result = false;
		int chars = 0;

		final Match match = item.matchSymbol(keyword);
		if (match != null && match.isValid()) {
			chars += match.end - match.start;
		}
		if (chars > 0) {
			result = true;
		}

		for (Iterator iter = owner.app.dataSync.getLanguages().iterator(); iter.hasNext();) {
			final Language lang = (Language)iter.next();
			// Unlike the symbol match, this result is not checked for null.
			final Match foundMatch = item.findMatch(keyword, lang);

			chars = 0;
			if (foundMatch.isValid()) {
				chars += foundMatch.end - foundMatch.start;
			}
			// OR-ing keeps an earlier hit; chars is reset for each language, so lengths never add
			// up across languages.
			result |= (chars > 0);
		}

		return result;
	}

}
