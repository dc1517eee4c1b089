package app.net.parser;

/**
 * Parser of plain GET replies (init_info): the body is a JSON object.
 */
public class GetParser extends ResponseParser {
}
