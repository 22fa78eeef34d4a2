package u8975u77d8u77d8u6b1au8975.u8975u8070u8070u8975u7e92.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u8070u8070u8975u7e92.u8975u77d8u8070u8975;

/** The cache module's service type. */
public interface CacheService {
}
