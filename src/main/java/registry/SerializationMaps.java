/*
 * Four registries, one each for parameters and key parsers and serializers. Serializers are keyed
 * by SerializerIndex and parsers by ParserIndex.
 */
package registry;

import java.util.HashMap;
import java.util.Map;

public final class SerializationMaps {
    public final Map<SerializerIndex, ParametersSerializer> parametersSerializers = new HashMap<>();
    public final Map<ParserIndex, ParametersParser> parametersParsers = new HashMap<>();
    public final Map<SerializerIndex, KeySerializer> keySerializers = new HashMap<>();
    public final Map<ParserIndex, KeyParser> keyParsers = new HashMap<>();
}
